// Stand-in for the host's modeler: the editing domain that runs modify operations on the shared resource set.
package com.ibm.xtools.emf.msl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public class EditingDomain {
	public void run(ResourceSetModifyOperation operation, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		operation.execute(monitor);
	}
}
