// Stand-in for the host's transformation engine: the transform that applies rules to UML elements by kind.
package com.ibm.xtools.transform.uml2;

import com.ibm.xtools.transform.core.AbstractTransform;
import com.ibm.xtools.transform.core.ITransformationDescriptor;

public class UMLKindTransform extends AbstractTransform {
    public UMLKindTransform( ITransformationDescriptor d ) {
    }
}
