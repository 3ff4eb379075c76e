// Stand-in for the host's workspace: a folder of a project.
package org.eclipse.core.resources;

public interface IFolder {
	IFile getFile(String name);
}
