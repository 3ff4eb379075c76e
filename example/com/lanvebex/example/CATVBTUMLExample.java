/*
 * Runs the plug-in's jobs end to end from the command line for one framework. It first asks the
 * transformation provider for the transformation and a context check, and prints both. It then
 * turns the framework's XML file into a CATXMLNode tree, builds a blank model, its packages and
 * its classes from that tree, and checks the result. The model file is saved next, and only a
 * check result of 0 leads on to writing the DMC export.
 */
package com.lanvebex.example;

import com.lanvebex.CATVBTUMLPlugin.CATVBTUMLNewModel;
import com.lanvebex.CATVBTUMLPlugin.transformationProvider.TransformationProvider1;
import com.lanvebex.catjsystem.CATXMLNode;
import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.transform.core.ITransformContext;
import com.ibm.xtools.transform.core.ITransformationDescriptor;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Does the host's part: runs every job of the plug-in on one framework.
 * Arguments: workspace folder, workspace project, framework name, XML file of the framework's data model.
 */
public class CATVBTUMLExample
{
	public static void main(String[] args) throws Exception
	{
		// Any other argument count prints the usage and ends the process with status 2 before
		// anything is created.
		if (args.length != 4)
		{
			System.err.println("usage: CATVBTUMLExample <workspace folder> <project> <framework> <framework.xml>");
			System.exit(2);
		}
		Display l_display = new Display();
		System.setProperty(ResourcesPlugin.ROOT_PROPERTY, args[0]);

		ITransformationDescriptor l_descriptor = new ITransformationDescriptor()
		{
			public String getId()
			{
				return "CATVBTUMLPlugin.transformation";
			}
		};
		TransformationProvider1 l_provider = new TransformationProvider1();
		// The provider gives a transformation only for this id and null for any other, so changing
		// the id above would make getClass() throw here.
		System.out.println("Transformation: " + l_provider.createTransformation(l_descriptor).getClass().getName());
		// The context passed is empty; the provider's tests show it reports OK for any context,
		// here with the message "Context is valid".
		IStatus l_status = l_provider.validateContext(l_descriptor, new ITransformContext() {});
		System.out.println("Context: " + (l_status.isOK() ? "OK" : "not OK") + ", " + l_status.getMessage());

		CATXMLNode l_root = readNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[3])).getDocumentElement());
		CATVBTUMLNewModel l_newModel = new CATVBTUMLNewModel(args[1], args[2]);
		// Same order as the tests use: blank model first, then the packages, then the classes
		// placed in them.
		l_newModel.CreateBlankModel();
		l_newModel.CreateStructure(l_root);
		l_newModel.CreateClass(l_root);
		// Gives 0 when the model has no errors and any warnings were accepted in the dialog, and
		// -1 otherwise; it may open a dialog listing errors or warnings.
		int l_check = l_newModel.CheckXMLModel(args[2]);

		File l_framework = new File(new File(args[0], args[1]), args[2]);
		// For example, workspace "ws", project "Proj" and framework "Fw" give
		// ws/Proj/Fw/PublicInterfaces/Fw.emx, the file the model jobs write.
		String l_emx = new File(l_framework, "PublicInterfaces/" + args[2] + ".emx").getAbsolutePath();
		UMLModeler.saveModel(UMLModeler.openModel(l_emx));
		System.out.println("Model: " + l_emx);
		System.out.println("Check: " + l_check);
		if (l_check == 0)
		{
			// Export starts from a node with the input root's tag and the framework name;
			// selection 0 writes the DMC file and returns false when no package has that name.
			CATXMLNode l_node = new CATXMLNode(l_root.getTag());
			l_node.setAttr("Name", args[2]);
			if (l_newModel.BuildXMLModel(l_node, 0, args[2]))
				System.out.println("DMC: " + new File(l_framework, "CNext/reffiles/DBMS/EnovApp/" + args[2] + ".DMC").getAbsolutePath());
			else
				System.out.println("DMC: not written");
		}
		l_display.dispose();
	}

	/** One node per element, with its attributes and its child elements. */
	private static CATXMLNode readNode(Element element)
	{
		CATXMLNode l_node = new CATXMLNode(element.getTagName());
		NamedNodeMap l_attributes = element.getAttributes();
		for (int i = 0; i < l_attributes.getLength(); i++)
			l_node.setAttr(l_attributes.item(i).getNodeName(), l_attributes.item(i).getNodeValue());
		// Only element children are kept, so whitespace text and comments between elements never
		// become nodes.
		for (Node l_child = element.getFirstChild(); l_child != null; l_child = l_child.getNextSibling())
		{
			if (l_child instanceof Element)
				l_node.addNode(readNode((Element)l_child));
		}
		return l_node;
	}
}
