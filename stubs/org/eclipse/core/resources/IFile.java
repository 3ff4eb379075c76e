// Stand-in for the host's workspace: a file of a project.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFile {
	boolean exists();

	void delete(boolean force, IProgressMonitor monitor) throws CoreException;

	IPath getLocation();
}
