// Stand-in for the host's transformation engine: what a transformation provider registered in plugin.xml implements.
package com.ibm.xtools.transform.core;

import org.eclipse.core.runtime.IStatus;

public abstract class AbstractTransformationProvider {
    public abstract AbstractTransform createTransformation( ITransformationDescriptor d );

    public abstract IStatus validateContext( ITransformationDescriptor d, ITransformContext context );
}
