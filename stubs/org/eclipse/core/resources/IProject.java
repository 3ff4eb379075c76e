// Stand-in for the host's workspace: a project, a folder under the workspace root.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject {
	boolean exists();

	void create(IProgressMonitor monitor) throws CoreException;

	void open(IProgressMonitor monitor) throws CoreException;

	IFile getFile(String path);

	IFolder getFolder(String path);
}
