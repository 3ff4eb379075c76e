// Stand-in for the host's transformation engine: the descriptor of a registered transformation.
package com.ibm.xtools.transform.core;

public interface ITransformationDescriptor {
    String getId();
}
