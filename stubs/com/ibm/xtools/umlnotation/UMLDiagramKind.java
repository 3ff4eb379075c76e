// Stand-in for the host's diagram notation: the kinds of UML diagram.
package com.ibm.xtools.umlnotation;

public enum UMLDiagramKind {
	CLASS_LITERAL("Class");

	private final String name;

	UMLDiagramKind(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
