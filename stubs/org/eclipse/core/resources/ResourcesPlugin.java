// Stand-in for the host's workspace, which exists only inside the started platform. Projects, folders and files
// are folders and files under the directory that the system property "workspace.root" names.
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public final class ResourcesPlugin {
	public static final String ROOT_PROPERTY = "workspace.root";

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		// A new instance on each call, unlike Eclipse, which returns its single running workspace.
		return new Workspace();
	}

	private static class Workspace implements IWorkspace, IWorkspaceRoot {
		public void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException {
			// Runs the action directly, without the batched change events and locking that
			// Eclipse's workspace adds.
			action.run(monitor);
		}

		public IWorkspaceRoot getRoot() {
			return this;
		}

		public IProject getProject(String name) {
			return new WorkspaceResource(new File(System.getProperty(ROOT_PROPERTY, "."), name));
		}
	}

	private static class WorkspaceResource implements IProject, IFolder, IFile {
		private final File file;

		WorkspaceResource(File file) {
			this.file = file;
		}

		public boolean exists() {
			return file.exists();
		}

		public void create(IProgressMonitor monitor) throws CoreException {
			// Only makes the directories, while Eclipse also writes a project description file.
			if (!file.mkdirs())
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Cannot create " + file));
		}

		public void open(IProgressMonitor monitor) throws CoreException {
			if (!file.isDirectory())
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "No project at " + file));
		}

		public IFile getFile(String path) {
			return new WorkspaceResource(new File(file, path));
		}

		public IFolder getFolder(String path) {
			return new WorkspaceResource(new File(file, path));
		}

		public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
			if (!file.delete())
				throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.core.resources", "Cannot delete " + file));
		}

		public IPath getLocation() {
			return Path.fromOSString(file.getAbsolutePath());
		}
	}
}
