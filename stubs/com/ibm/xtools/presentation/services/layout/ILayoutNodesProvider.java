// Stand-in for the host's diagram renderer: the names of its layouts.
package com.ibm.xtools.presentation.services.layout;

public interface ILayoutNodesProvider {
	String DEFAULT_LAYOUT = "Default";
}
