// Stand-in for the host's diagram editor: makes UML diagrams and their views (UMLDiagramHelper).
package com.ibm.xtools.uml.ui.diagram;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.Namespace;

import com.ibm.xtools.umlnotation.UMLDiagramKind;

public interface IUMLDiagramHelper {
	Diagram createDiagram(Namespace namespace, UMLDiagramKind kind);

	List getDiagrams(Namespace namespace, UMLDiagramKind kind);

	Node createNode(Diagram diagram, EObject element);

	Edge createEdge(View source, View target, EObject element);

	void layout(Diagram diagram, String layoutType);

	void openDiagramEditor(Diagram diagram);
}
