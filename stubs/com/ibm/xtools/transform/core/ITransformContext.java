// Stand-in for the host's transformation engine: the context that a transformation runs in.
package com.ibm.xtools.transform.core;

public interface ITransformContext {
}
