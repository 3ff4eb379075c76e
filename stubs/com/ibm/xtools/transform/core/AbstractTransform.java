// Stand-in for the host's transformation engine: the base of every transform.
package com.ibm.xtools.transform.core;

public abstract class AbstractTransform {
}
