/*
 * Tests the three model-building jobs of CATVBTUMLNewModel by reopening the .emx file they write
 * and reading stereotype values from the result. CreateBlankModel runs first. CreateStructure then
 * makes the framework package, its class diagram and the prerequisite packages under "Imported".
 * CreateClass adds the framework's classes, attributes, indexes, dependencies and diagram
 * contents. Each test uses a fresh temporary folder as workspace root, with
 * Proj/Fw/PublicInterfaces/Fw.emx as the model file, and stops dialog answering afterwards.
 */
package com.lanvebex.CATVBTUMLPlugin;

import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.child;
import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.framework;
import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.Dependency;
import org.eclipse.uml2.uml.Element;
import org.eclipse.uml2.uml.EnumerationLiteral;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.Package;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Stereotype;
import org.eclipse.uml2.uml.VisibilityKind;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.umlnotation.UMLDiagramKind;
import com.lanvebex.catjsystem.CATXMLNode;

public class CATVBTUMLNewModelTest
{
	@Rule
	public TemporaryFolder _workspace = new TemporaryFolder();
	private CATVBTUMLNewModel _newModel;
	private File _emx;

	@Before
	public void setUp()
	{
		// The expected .emx path below is built from this folder, so the property is set before
		// the model object is made.
		System.setProperty("workspace.root", _workspace.getRoot().getPath());
		_newModel = new CATVBTUMLNewModel("Proj", "Fw");
		_emx = new File(_workspace.getRoot(), "Proj/Fw/PublicInterfaces/Fw.emx");
	}

	@After
	public void tearDown()
	{
		ModelFixture.stopAnswering();
	}

	/**
	 * Opens the model at the expected file path through the modeler; tests call it each time they
	 * need the model.
	 */
	private Model model() throws Exception
	{
		return UMLModeler.openModel(_emx.getPath());
	}

	/**
	 * Looks the stereotype up by its profile-qualified name and fails if it is not applied;
	 * enumeration values come back as EnumerationLiteral and are turned into their names to
	 * compare with strings, while other values such as Boolean pass through.
	 */
	private static Object value(Element element, String stereotype, String property)
	{
		Stereotype l_stereotype = element.getAppliedStereotype("RADE_Enovia::" + stereotype);
		assertNotNull(stereotype + " is applied to " + element, l_stereotype);
		Object l_value = element.getValue(l_stereotype, property);
		return l_value instanceof EnumerationLiteral ? ((EnumerationLiteral)l_value).getName() : l_value;
	}

	private static Package imported(Model model, String name)
	{
		// Prerequisite packages sit as nested packages of the model's "Imported" package, not at
		// the top level.
		return ((Package)model.getOwnedMember("Imported")).getNestedPackage(name);
	}

	@Test
	public void createBlankModelReplacesTheModelFile() throws Exception
	{
		_newModel.CreateBlankModel();
		assertTrue(_emx.isFile());
		Package l_imported = (Package)model().getOwnedMember("Imported");
		// The blank model already holds the Imported package with the profile applied to it.
		assertEquals("RADE_Enovia", l_imported.getAppliedProfile("RADE_Enovia").getName());

		_newModel.CreateStructure(framework());
		UMLModeler.saveModel(model());
		// A second blank model after a saved structure drops the Fw package: only Imported
		// remains, also after closing and reopening the model.
		_newModel.CreateBlankModel();
		Model l_model = model();
		assertEquals(1, l_model.getOwnedMembers().size());
		UMLModeler.closeModel(l_model);
		assertNull(model().getOwnedMember("Fw"));
	}

	@Test
	public void createStructureBuildsTheFrameworkAndImportedPackages() throws Exception
	{
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(framework());
		Model l_model = model();

		Package l_fw = (Package)l_model.getOwnedMember("Fw");
		assertEquals("FwAlias", value(l_fw, "RADE_Package", "RADE_PackageAlias"));
		// The Main class diagram belongs to the Fw package's namespace, the model itself.
		List l_diagrams = UMLModeler.getUMLDiagramHelper().getDiagrams(l_fw.getNamespace(), UMLDiagramKind.CLASS_LITERAL);
		assertEquals("Main", ((Diagram)l_diagrams.get(0)).getName());

		Class l_item = (Class)imported(l_model, "Base").getMember("VPMItem");
		assertEquals("Item", value(l_item, "RADE_Class", "RADE_ClassAlias"));
		// Each attribute's Visibility value maps to the UML visibility of the same name.
		assertEquals(VisibilityKind.PUBLIC_LITERAL, l_item.getOwnedAttribute("V_id", null).getVisibility());
		assertEquals(VisibilityKind.PROTECTED_LITERAL, l_item.getOwnedAttribute("V_code", null).getVisibility());
		assertEquals(VisibilityKind.PRIVATE_LITERAL, l_item.getOwnedAttribute("V_secret", null).getVisibility());
		Class l_subItem = (Class)imported(l_model, "Base2").getMember("VPMSubItem");
		// VPMSubItem, in Base2, derives from VPMItem in Base, so SuperName is looked up across
		// prerequisite packages.
		assertEquals(l_item, l_subItem.getSuperClasses().get(0));
	}

	@Test
	public void createStructureGivesAnEmptyAliasThePackageName() throws Exception
	{
		CATXMLNode l_root = node("FRAMEWORK");
		child(l_root, "PACKAGE", "Name", "Fw", "Alias", "");
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(l_root);
		// An empty Alias gives the package name as alias, here "Fw".
		assertEquals("Fw", value(model().getOwnedMember("Fw"), "RADE_Package", "RADE_PackageAlias"));
	}

	@Test
	public void createStructureDerivesFromAOneCharacterClassName() throws Exception
	{
		CATXMLNode l_root = node("FRAMEWORK");
		// The one-character name "B" still resolves as the superclass of VPMSub.
		child(child(l_root, "PACKAGE", "Name", "Base", "Alias", ""), "CLASS", "Name", "B");
		child(child(l_root, "PACKAGE", "Name", "Base2", "Alias", ""), "CLASS", "Name", "VPMSub", "SuperName", "B");
		child(l_root, "PACKAGE", "Name", "Fw", "Alias", "");
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(l_root);
		Model l_model = model();
		Class l_sub = (Class)imported(l_model, "Base2").getMember("VPMSub");
		assertEquals(imported(l_model, "Base").getMember("B"), l_sub.getSuperClasses().get(0));
	}

	@Test
	public void createStructureWithoutAliasShowsTheErrorAndThrows() throws Exception
	{
		// Without any Alias attribute the job shows a dialog naming NullPointerException and then
		// throws a RuntimeException wrapping it.
		CATXMLNode l_root = node("FRAMEWORK");
		child(l_root, "PACKAGE", "Name", "Fw");
		_newModel.CreateBlankModel();
		// null closes the error dialog so the job can go on to throw.
		List<String> l_dialogs = ModelFixture.answerDialogs(null);
		try
		{
			_newModel.CreateStructure(l_root);
			fail("no exception");
		}
		catch (RuntimeException e)
		{
			assertTrue(e.getCause() instanceof NullPointerException);
		}
		assertFalse(l_dialogs.isEmpty());
		assertTrue(l_dialogs.get(0), l_dialogs.get(0).contains("NullPointerException"));
	}

	@Test
	public void createClassBuildsStereotypedClassesDependenciesAndDiagram() throws Exception
	{
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(framework());
		_newModel.CreateClass(framework());
		// Saving, closing and reopening makes the assertions below read what was written to the
		// file.
		UMLModeler.saveModel(model());
		UMLModeler.closeModel(model());
		Model l_model = model();

		Package l_fw = (Package)l_model.getOwnedMember("Fw");
		Class l_part = (Class)l_fw.getMember("FwPart");
		Class l_doc = (Class)l_fw.getMember("FwDoc");
		Class l_item = (Class)imported(l_model, "Base").getMember("VPMItem");
		assertEquals("Part", value(l_part, "RADE_Class", "RADE_ClassAlias"));
		assertEquals("No", value(l_part, "RADE_Class", "RADE_ClassCAADerivable"));
		assertEquals("Table FwPart", value(l_part, "RADE_Class", "RADE_ClassTable"));
		// Persistent "Yes" gives TRUE; FwDoc has no Persistent attribute and gets FALSE.
		assertEquals(Boolean.TRUE, value(l_part, "RADE_Class", "RADE_ClassPersistent"));
		assertEquals("Yes", value(l_doc, "RADE_Class", "RADE_ClassCAADerivable"));
		assertEquals(Boolean.FALSE, value(l_doc, "RADE_Class", "RADE_ClassPersistent"));
		assertTrue(l_part.isAbstract());
		assertFalse(l_doc.isAbstract());
		// Visibility "Protected" applies to the class; FwDoc, without Visibility, is public.
		assertEquals(VisibilityKind.PROTECTED_LITERAL, l_part.getVisibility());
		assertEquals(VisibilityKind.PUBLIC_LITERAL, l_doc.getVisibility());
		assertEquals(l_item, l_part.getSuperClasses().get(0));
		assertTrue(l_doc.getSuperClasses().isEmpty());

		Property l_label = l_part.getOwnedAttribute("V_label", null);
		assertEquals("STRING", value(l_label, "RADE_AttributeSimple", "RADE_AttributeType"));
		// The length 40 comes from the FullType "STRING(40)" and is stored as a string.
		assertEquals("40", value(l_label, "RADE_AttributeSimple", "RADE_AttributeLength"));
		assertEquals("Label", value(l_label, "RADE_Attribute", "RADE_AttributeAlias"));
		assertEquals("ReadOnly", value(l_label, "RADE_Attribute", "RADE_AttributeAccessMode"));
		assertEquals(Boolean.TRUE, value(l_label, "RADE_Attribute", "RADE_AttributeMandatory"));
		assertEquals(Boolean.TRUE, value(l_label, "RADE_Attribute", "RADE_AttributeSensitive"));
		assertEquals(VisibilityKind.PUBLIC_LITERAL, l_label.getVisibility());
		Property l_counts = l_part.getOwnedAttribute("V_counts", null);
		// "LIST[10:20] OF INTEGER" splits into the collection kind LIST, the bounds "10" and "20",
		// and the element type INTEGER.
		assertEquals("LIST", value(l_counts, "RADE_Attribute", "RADE_AttributMultiplicity"));
		assertEquals("10", value(l_counts, "RADE_Attribute", "RADE_AttributMultiplicityDown"));
		assertEquals("20", value(l_counts, "RADE_Attribute", "RADE_AttributMultiplicityUp"));
		assertEquals("INTEGER", value(l_counts, "RADE_AttributeSimple", "RADE_AttributeType"));
		assertEquals(VisibilityKind.PROTECTED_LITERAL, l_counts.getVisibility());
		// An attribute without a collection type has multiplicity "NONE".
		assertEquals("NONE", value(l_label, "RADE_Attribute", "RADE_AttributMultiplicity"));
		assertEquals("VPMItem", value(l_part.getOwnedAttribute("V_item", null), "RADE_AttributeRelation", "RADE_AttributeObjectRef"));
		assertEquals("FwDoc", value(l_part.getOwnedAttribute("V_doc", null), "RADE_AttributeRelation", "RADE_AttributeObjectRef"));
		Property l_items = l_part.getOwnedAttribute("V_items", null);
		// "SET[12:N] OF VPMItem" gives SET, "12", "N" and the relation target VPMItem.
		assertEquals("SET", value(l_items, "RADE_Attribute", "RADE_AttributMultiplicity"));
		assertEquals("12", value(l_items, "RADE_Attribute", "RADE_AttributMultiplicityDown"));
		assertEquals("N", value(l_items, "RADE_Attribute", "RADE_AttributMultiplicityUp"));
		assertEquals("VPMItem", value(l_items, "RADE_AttributeRelation", "RADE_AttributeObjectRef"));
		// V_doc has no Visibility attribute and comes out private, unlike the class FwDoc above.
		assertEquals(VisibilityKind.PRIVATE_LITERAL, l_part.getOwnedAttribute("V_doc", null).getVisibility());

		// An INDEX node becomes a class in the framework package, with its ATTRIBUTREF names as
		// owned attributes.
		Class l_index = (Class)l_fw.getMember("FwIndex");
		assertEquals("FwPart", value(l_index, "RADE_Index", "RADE_IndexIndexedClass"));
		assertEquals(Boolean.TRUE, value(l_index, "RADE_Index", "RADE_IndexUnique"));
		assertNotNull(l_index.getOwnedAttribute("V_label", null));
		// Four client dependencies, while only three distinct suppliers are checked below.
		assertEquals(4, l_part.getClientDependencies().size());
		assertTrue(dependsOn(l_part, l_item) && dependsOn(l_part, l_doc) && dependsOn(l_part, l_index));

		Diagram l_main = (Diagram)UMLModeler.getUMLDiagramHelper().getDiagrams(l_model, UMLDiagramKind.CLASS_LITERAL).get(0);
		assertEquals(4, l_main.getChildren().size());
		assertEquals(5, l_main.getEdges().size());
		// Dependency edges must start at the dependency's client; every other edge must start at
		// the element that owns the edge's model element.
		for (Object l_edge : l_main.getEdges())
		{
			EObject l_element = ((Edge)l_edge).getElement();
			EObject l_source = ((Edge)l_edge).getSource().getElement();
			if (l_element instanceof Dependency)
				assertEquals(((Dependency)l_element).getClients().get(0), l_source);
			else
				assertEquals(l_element.eContainer(), l_source);
		}
	}

	@Test
	public void createClassLinksAnIndexOnAPrerequisiteClassAndNoneWithoutIndexedClass() throws Exception
	{
		CATXMLNode l_root = node("FRAMEWORK");
		child(child(l_root, "PACKAGE", "Name", "Base", "Alias", "BaseAlias"), "CLASS", "Name", "VPMItem", "Alias", "Item");
		CATXMLNode l_fw = child(l_root, "PACKAGE", "Name", "Fw", "Alias", "FwAlias");
		child(l_fw, "CLASS", "Name", "FwDoc", "Alias", "Doc", "CAA_Derivable", "Yes", "ModuleName", "Table FwDoc");
		// An index on the prerequisite class VPMItem makes VPMItem the client of a dependency on
		// the index.
		child(l_fw, "INDEX", "Name", "FwItemIndex", "Unique", "No", "IndexedClass", "VPMItem");
		// An index without IndexedClass gets no dependency, and FwDoc, with no relations, gets
		// none either.
		child(l_fw, "INDEX", "Name", "FwNoClass", "Unique", "No");
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(l_root);
		_newModel.CreateClass(l_root);

		Model l_model = model();
		Package l_fwPackage = (Package)l_model.getOwnedMember("Fw");
		Class l_item = (Class)imported(l_model, "Base").getMember("VPMItem");
		assertTrue(dependsOn(l_item, (Class)l_fwPackage.getMember("FwItemIndex")));
		assertTrue(((Class)l_fwPackage.getMember("FwDoc")).getClientDependencies().isEmpty());
	}

	/**
	 * True when any client dependency of client lists supplier among its suppliers.
	 */
	private static boolean dependsOn(Class client, Class supplier)
	{
		for (Object l_dependency : client.getClientDependencies())
		{
			if (((Dependency)l_dependency).getSuppliers().contains(supplier))
				return true;
		}
		return false;
	}
}
