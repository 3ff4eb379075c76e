// Stand-in for the host's workspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Declares just two of the many methods of the platform's workspace interface.
 */
public interface IWorkspace {
	void run(IWorkspaceRunnable action, IProgressMonitor monitor) throws CoreException;

	IWorkspaceRoot getRoot();
}
