// Stand-in for the host's workspace: its root, which holds the projects.
package org.eclipse.core.resources;

public interface IWorkspaceRoot {
	IProject getProject(String name);
}
