// Stand-in for the host's transformation engine: the top transform, which keeps its child transforms.
package com.ibm.xtools.transform.core;

import java.util.ArrayList;
import java.util.List;

public class RootTransform extends AbstractTransform {
    private final List<AbstractTransform> transforms = new ArrayList<AbstractTransform>();

    public RootTransform( ITransformationDescriptor d ) {
    }

    protected void initialize( AbstractTransform transform, boolean flag ) {
        transforms.add( transform );
    }
}
