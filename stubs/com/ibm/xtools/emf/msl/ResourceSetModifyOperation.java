// Stand-in for the host's modeler: an operation that changes models of the shared resource set, run by EditingDomain.
package com.ibm.xtools.emf.msl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ResourceSetModifyOperation {
	public ResourceSetModifyOperation(String label) {
	}

	protected abstract void execute(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
