/*
 * Tests the two jobs that follow model building: CheckXMLModel, which sums up errors and warnings
 * in a dialog and returns 0 or -1, and BuildXMLModel, which writes the framework as a DMC file.
 * Each test builds the model in a fresh temporary workspace through build. Where the check opens a
 * dialog, the test arms ModelFixture to answer it. It then reads back either the dialog text or
 * the written file.
 */
package com.lanvebex.CATVBTUMLPlugin;

import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.child;
import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.framework;
import static com.lanvebex.CATVBTUMLPlugin.ModelFixture.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lanvebex.catjsystem.CATXMLNode;

public class CATVBTUMLCheckAndExportTest
{
	@Rule
	public TemporaryFolder _workspace = new TemporaryFolder();
	private CATVBTUMLNewModel _newModel;
	private File _dmc;

	@Before
	public void setUp()
	{
		// The expected DMC path below lies in this folder, so the property must point here before
		// the model object is made.
		System.setProperty("workspace.root", _workspace.getRoot().getPath());
		_newModel = new CATVBTUMLNewModel("Proj", "Fw");
		_dmc = new File(_workspace.getRoot(), "Proj/Fw/CNext/reffiles/DBMS/EnovApp/Fw.DMC");
	}

	@After
	public void tearDown()
	{
		// The dialog poller is static and rearms itself, so without stopping it here it would go
		// on answering dialogs in the next test.
		ModelFixture.stopAnswering();
	}

	private void build(CATXMLNode root)
	{
		_newModel.CreateBlankModel();
		_newModel.CreateStructure(root);
		_newModel.CreateClass(root);
	}

	/** A framework "Fw" holding only the given class and index nodes. */
	private static CATXMLNode frameworkOf(CATXMLNode... nodes)
	{
		// The framework gets no prerequisite packages, so any class named in a relation must be
		// one of the given nodes.
		CATXMLNode l_root = node("FRAMEWORK");
		CATXMLNode l_fw = child(l_root, "PACKAGE", "Name", "Fw", "Alias", "FwAlias");
		for (CATXMLNode l_node : nodes)
			l_fw.addNode(l_node);
		return l_root;
	}

	private static CATXMLNode warnedClass()
	{
		// The empty alias and the STRING type without a length each give one warning and no error.
		CATXMLNode l_class = node("CLASS", "Name", "FwWarn", "Alias", "", "CAA_Derivable", "Yes", "ModuleName", "Table FwWarn");
		child(l_class, "ATTRIBUT", "Name", "V_text", "Stereotype", "BasicType", "FullType", "STRING");
		return l_class;
	}

	/** Builds the framework and checks it: the check must refuse it with one error dialog, whose text is given. */
	private String refusedCheck(CATXMLNode root)
	{
		build(root);
		// Answering must be armed before the check, since its dialog opens during the call; null
		// closes the dialog instead of pressing a button.
		List<String> l_dialogs = ModelFixture.answerDialogs(null);
		assertEquals(-1, _newModel.CheckXMLModel("Fw"));
		assertEquals(1, l_dialogs.size());
		assertTrue(l_dialogs.get(0), l_dialogs.get(0).startsWith("List of error"));
		return l_dialogs.get(0);
	}

	@Test
	public void checkPassesACleanModelWithoutDialog()
	{
		build(framework());
		List<String> l_dialogs = ModelFixture.answerDialogs(null);
		assertEquals(0, _newModel.CheckXMLModel("Fw"));
		assertTrue(l_dialogs.isEmpty());
	}

	@Test
	public void checkListsEveryErrorAndRefuses()
	{
		// "FwVeryLongClassNameOverLimit" has 28 characters, over the limit of 23 named in the
		// expected message.
		CATXMLNode l_long = node("CLASS", "Name", "FwVeryLongClassNameOverLimit", "Alias", "Long", "CAA_Derivable", "Yes", "ModuleName", "Table Long");
		// Its table "FwBadTable" lacks the "Table " prefix, its relation points at "Missing",
		// which no package holds, and the index below names V_none, which FwBadTable lacks.
		CATXMLNode l_bad = node("CLASS", "Name", "FwBadTable", "Alias", "Bad", "CAA_Derivable", "Yes", "ModuleName", "FwBadTable");
		child(l_bad, "ATTRIBUT", "Name", "V_missing", "Stereotype", "ObjectRef", "FullType", "Missing");
		CATXMLNode l_index = node("INDEX", "Name", "FwBadIndex", "Unique", "No", "IndexedClass", "FwBadTable");
		child(l_index, "ATTRIBUTREF", "Name", "V_none");
		// Warnings from warnedClass end up in the same error dialog instead of a separate
		// question.
		String l_said = refusedCheck(frameworkOf(l_long, l_bad, l_index, warnedClass()));
		assertTrue(l_said, l_said.contains("ERROR: Class name FwVeryLongClassNameOverLimit exceeds 23 characters."));
		assertTrue(l_said, l_said.contains("ERROR: Associated table of FwBadTable doesn't start with \"Table \" string."));
		assertTrue(l_said, l_said.contains("ERROR: Attribut V_missing of class FwBadTable is a relation but the dependency class Missing can not be found"));
		assertTrue(l_said, l_said.contains("ERROR: Attribute V_none of index FwBadIndex must exist in indexed class"));
		assertTrue(l_said, l_said.contains("WARNING: Class FwWarn has no alias name."));
	}

	@Test
	public void checkReportsAnIndexWithoutClassAndLooksNothingUp()
	{
		CATXMLNode l_class = node("CLASS", "Name", "FwItem", "Alias", "Item", "CAA_Derivable", "Yes", "ModuleName", "Table FwItem");
		child(l_class, "ATTRIBUT", "Name", "V_name", "Stereotype", "BasicType", "FullType", "STRING(20)");
		// Without IndexedClass the check reports the index and does not look up V_other in any
		// class.
		CATXMLNode l_index = node("INDEX", "Name", "FwNoClass", "Unique", "No");
		child(l_index, "ATTRIBUTREF", "Name", "V_other");
		String l_said = refusedCheck(frameworkOf(l_class, l_index));
		assertTrue(l_said, l_said.contains("ERROR: Index FwNoClass indexes no class"));
		assertFalse(l_said, l_said.contains("must exist in indexed class"));
	}

	@Test
	public void checkAsksAboutWarningsAndFollowsTheAnswer()
	{
		build(frameworkOf(warnedClass()));
		// First answer Yes: the warnings are accepted and the check returns 0.
		List<String> l_dialogs = ModelFixture.answerDialogs("Yes");
		assertEquals(0, _newModel.CheckXMLModel("Fw"));
		// The new call stops the first poller, so l_dialogs keeps only the first dialog, and the
		// check below, answered No, returns -1.
		ModelFixture.answerDialogs("No");
		assertEquals(-1, _newModel.CheckXMLModel(null));

		assertEquals(1, l_dialogs.size());
		String l_said = l_dialogs.get(0);
		assertTrue(l_said, l_said.startsWith("List of warnings"));
		assertTrue(l_said, l_said.contains("WARNING: Class FwWarn has no alias name."));
		assertTrue(l_said, l_said.contains("WARNING: Attribut V_text of class FwWarn with type STRING has no length."));
		assertFalse(l_said, l_said.contains("ERROR"));
	}

	@Test
	public void checkRefusesAMissingPackage()
	{
		build(framework());
		// A framework name that no package in the tree carries gives -1.
		assertEquals(-1, _newModel.CheckXMLModel("Other"));
	}

	/**
	 * Searches all descendants of parent, not just its children, and returns the first with that
	 * tag and Name; no match fails the test, naming both.
	 */
	private static Element only(Element parent, String tag, String name)
	{
		NodeList l_nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < l_nodes.getLength(); i++)
		{
			Element l_element = (Element)l_nodes.item(i);
			if (name.equals(l_element.getAttribute("Name")))
				return l_element;
		}
		throw new AssertionError("no " + tag + " " + name);
	}

	/**
	 * Takes name/value pairs and checks each attribute, with its name as the failure message; an
	 * absent attribute reads as "".
	 */
	private static void assertAttributes(Element element, String... expected)
	{
		for (int i = 0; i < expected.length; i += 2)
			assertEquals(expected[i], expected[i+1], element.getAttribute(expected[i]));
	}

	@Test
	public void buildWritesTheModelToTheDMCFile() throws Exception
	{
		build(framework());
		CATXMLNode l_node = node("FRAMEWORK", "Name", "Fw");
		// Selection 0 with the framework's name writes the DMC file under
		// CNext/reffiles/DBMS/EnovApp in the framework folder and returns true.
		assertTrue(_newModel.BuildXMLModel(l_node, 0, "Fw"));

		Element l_root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(_dmc).getDocumentElement();
		assertEquals("ROOT", l_root.getTagName());
		// The first child of ROOT is the newline-and-tab text that CATXMLNode writes before each
		// element, so FRAMEWORK is the second.
		Element l_framework = (Element)l_root.getFirstChild().getNextSibling();
		assertEquals("FRAMEWORK", l_framework.getTagName());
		Element l_package = only(l_framework, "PACKAGE", "Fw");
		assertEquals("FwAlias", l_package.getAttribute("Alias"));
		assertEquals("No", l_package.getAttribute("ExpoLevel"));
		// Only FwPart and FwDoc, the Fw package's own classes; the classes of Base and Base2 are
		// not in this package element.
		assertEquals(2, l_package.getElementsByTagName("CLASS").getLength());

		Element l_part = only(l_package, "CLASS", "FwPart");
		// SuperNamePackage "Base" is the package that holds VPMItem, the class named by SuperName.
		assertAttributes(l_part, "Alias", "Part", "CAA_Derivable", "No", "Visibility", "Protected", "Abstract", "Yes", "Persistent", "Yes",
			"SuperName", "VPMItem", "SuperNamePackage", "Base", "ModuleName", "Table FwPart");
		// MaxLength 40 and Type STRING both come from the FullType "STRING(40)".
		assertAttributes(only(l_part, "ATTRIBUT", "V_label"), "Stereotype", "BasicType", "Type", "STRING", "MaxLength", "40", "MultiValuated", "No",
			"AccessMode", "ReadOnly", "Sensitive", "Yes", "Mandatory", "Yes", "Alias", "Label", "Visibility", "Public");
		// "LIST[10:20] OF INTEGER" splits into CollectionType LIST, Lower 10, Upper 20 and Type
		// INTEGER.
		assertAttributes(only(l_part, "ATTRIBUT", "V_counts"), "MultiValuated", "Yes", "CollectionType", "LIST", "Lower", "10", "Upper", "20",
			"Type", "INTEGER");
		Element l_item = only(l_part, "ATTRIBUT", "V_item");
		assertEquals("ObjectRef", l_item.getAttribute("Stereotype"));
		// V_item's FullType VPMItem becomes its TargetRef; V_doc, an InternalRef, gets FwDoc the
		// same way.
		assertEquals("VPMItem", l_item.getAttribute("TargetRef"));
		assertEquals("FwDoc", only(l_part, "ATTRIBUT", "V_doc").getAttribute("TargetRef"));

		Element l_index = only(l_package, "INDEX", "FwIndex");
		assertEquals("FwPart", l_index.getAttribute("IndexedClass"));
		assertEquals("Yes", l_index.getAttribute("Unique"));
		only(l_index, "ATTRIBUTREF", "V_label");
	}

	@Test
	public void buildAddsThePackageAloneForAnotherSelection()
	{
		build(framework());
		CATXMLNode l_node = node("FRAMEWORK");
		// Selection 1 only appends the package node, with its alias and no children, to the given
		// node and writes no file; an unknown framework name gives false.
		assertTrue(_newModel.BuildXMLModel(l_node, 1, "Fw"));
		CATXMLNode l_package = (CATXMLNode)l_node.getChildren().nextElement();
		assertEquals("FwAlias", l_package.getAttributeValue("Alias"));
		assertFalse(l_package.getChildren().hasMoreElements());
		assertFalse(_dmc.exists());
		assertFalse(_newModel.BuildXMLModel(l_node, 0, "Other"));
	}
}
