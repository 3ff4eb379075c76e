// Stand-in for the host's diagram editor: GMF notation diagrams kept in an annotation of their namespace, so that
// they are saved with the model. Layout and the editor belong to the host's renderer and do nothing here.
package com.ibm.xtools.uml.ui.diagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.uml2.uml.Namespace;

import com.ibm.xtools.umlnotation.UMLDiagramKind;

public class UMLDiagramHelper implements IUMLDiagramHelper {
	public static final String DIAGRAMS_SOURCE = "uml2.diagrams";

	public Diagram createDiagram(Namespace namespace, UMLDiagramKind kind) {
		Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
		diagram.setType(kind.getName());
		diagram.setElement(namespace);
		EAnnotation annotation = namespace.getEAnnotation(DIAGRAMS_SOURCE);
		if (annotation == null)
			annotation = namespace.createEAnnotation(DIAGRAMS_SOURCE);
		annotation.getContents().add(diagram);
		return diagram;
	}

	public List getDiagrams(Namespace namespace, UMLDiagramKind kind) {
		List diagrams = new ArrayList();
		EAnnotation annotation = namespace.getEAnnotation(DIAGRAMS_SOURCE);
		if (annotation != null) {
			for (Iterator i = annotation.getContents().iterator(); i.hasNext();) {
				Object content = i.next();
				if (content instanceof Diagram && kind.getName().equals(((Diagram)content).getType()))
					diagrams.add(content);
			}
		}
		return diagrams;
	}

	public Node createNode(Diagram diagram, EObject element) {
		Node node = NotationFactory.eINSTANCE.createNode();
		node.setElement(element);
		diagram.insertChild(node);
		return node;
	}

	public Edge createEdge(View source, View target, EObject element) {
		Edge edge = NotationFactory.eINSTANCE.createEdge();
		edge.setSource(source);
		edge.setTarget(target);
		edge.setElement(element);
		source.getDiagram().insertEdge(edge);
		return edge;
	}

	public void layout(Diagram diagram, String layoutType) {
	}

	public void openDiagramEditor(Diagram diagram) {
	}
}
