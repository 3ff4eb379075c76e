/*
 * Provides the input trees for the model tests and a dialog answerer. node and child build
 * CATXMLNode trees from a tag and name/value pairs, and framework gives the shared sample tree.
 * answerDialogs installs one self-repeating SWT timer on the default display that finds visible
 * shells, presses a button or closes them, and records their text. stopAnswering cancels that
 * timer, and the shown tests call it after each test.
 */
package com.lanvebex.CATVBTUMLPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.lanvebex.catjsystem.CATXMLNode;

/** The input tree of the tests, and the answers to the dialogs that the jobs open. */
public class ModelFixture
{
	/** Tags and names are built at run time, as a parser would give them. */
	public static CATXMLNode node(String tag, String... attributes)
	{
		// Attributes are name/value pairs; an odd count throws at attributes[i+1], and a null
		// value throws in the String copy.
		CATXMLNode l_node = new CATXMLNode(new String(tag));
		for (int i = 0; i < attributes.length; i += 2)
			l_node.setAttr(attributes[i], new String(attributes[i+1]));
		return l_node;
	}

	/**
	 * Returns the new child so calls can nest, as in child(child(root, ...), ...).
	 */
	public static CATXMLNode child(CATXMLNode parent, String tag, String... attributes)
	{
		CATXMLNode l_node = node(tag, attributes);
		parent.addNode(l_node);
		return l_node;
	}

	/**
	 * Framework "Fw" with two classes and an index, and two prerequisite packages, "Base" and "Base2", where
	 * Base2's class derives from Base's.
	 */
	public static CATXMLNode framework()
	{
		CATXMLNode l_root = node("FRAMEWORK");
		CATXMLNode l_base = child(l_root, "PACKAGE", "Name", "Base", "Alias", "BaseAlias");
		CATXMLNode l_item = child(l_base, "CLASS", "Name", "VPMItem", "Alias", "Item", "CAA_Derivable", "Yes");
		child(l_item, "ATTRIBUT", "Name", "V_id", "Visibility", "Public");
		child(l_item, "ATTRIBUT", "Name", "V_code", "Visibility", "Protected");
		child(l_item, "ATTRIBUT", "Name", "V_secret", "Visibility", "Private");
		CATXMLNode l_base2 = child(l_root, "PACKAGE", "Name", "Base2", "Alias", "");
		// Base2's class names its superclass in Base, so the superclass lookup must cross
		// packages.
		child(l_base2, "CLASS", "Name", "VPMSubItem", "Alias", "SubItem", "SuperName", "VPMItem");

		CATXMLNode l_fw = child(l_root, "PACKAGE", "Name", "Fw", "Alias", "FwAlias");
		CATXMLNode l_part = child(l_fw, "CLASS", "Name", "FwPart", "Alias", "Part", "CAA_Derivable", "No", "Visibility", "Protected",
			"SuperName", "VPMItem", "ModuleName", "Table FwPart", "Abstract", "Yes", "Persistent", "Yes");
		// The FullType strings below cover the forms the jobs split: "STRING(40)", "LIST[10:20] OF
		// INTEGER", "SET[12:N] OF VPMItem" and a bare class name for a single relation.
		child(l_part, "ATTRIBUT", "Name", "V_label", "Alias", "Label", "AccessMode", "ReadOnly", "Mandatory", "Yes", "Sensitive", "Yes",
			"Visibility", "Public", "Stereotype", "BasicType", "FullType", "STRING(40)");
		child(l_part, "ATTRIBUT", "Name", "V_counts", "Visibility", "Protected", "Stereotype", "BasicType", "FullType", "LIST[10:20] OF INTEGER");
		child(l_part, "ATTRIBUT", "Name", "V_item", "Stereotype", "ObjectRef", "FullType", "VPMItem");
		child(l_part, "ATTRIBUT", "Name", "V_items", "Stereotype", "ObjectRef", "FullType", "SET[12:N] OF VPMItem");
		child(l_part, "ATTRIBUT", "Name", "V_doc", "Stereotype", "InternalRef", "FullType", "FwDoc");
		CATXMLNode l_doc = child(l_fw, "CLASS", "Name", "FwDoc", "Alias", "Doc", "CAA_Derivable", "Yes", "ModuleName", "Table FwDoc");
		child(l_doc, "ATTRIBUT", "Name", "V_title", "Stereotype", "BasicType", "FullType", "STRING(20)");
		CATXMLNode l_index = child(l_fw, "INDEX", "Name", "FwIndex", "Unique", "Yes", "IndexedClass", "FwPart");
		child(l_index, "ATTRIBUTREF", "Name", "V_label");
		return l_root;
	}

	/**
	 * The one armed poller, shared by all tests on the default display; null when none is armed.
	 */
	private static Runnable s_answering;

	/**
	 * Answers each dialog that opens on this thread from now on: presses the button whose label holds the answer,
	 * or closes the dialog when the answer is null. Gives the title and message of each dialog answered.
	 */
	public static List<String> answerDialogs(final String answer)
	{
		final Display l_display = Display.getDefault();
		final List<String> l_said = new ArrayList<String>();
		// Cancels any earlier poller, so only one answers and the list it returned stops growing.
		stopAnswering();
		s_answering = new Runnable()
		{
			public void run()
			{
				// Timer runnables run on the UI thread only while the event loop dispatches, as it
				// does inside a dialog's own loop, so shells are seen while a job waits on its
				// dialog.
				for (Shell l_shell : l_display.getShells())
				{
					if (l_shell.isDisposed() || !l_shell.isVisible())
						continue;
					// The recorded text is the shell title followed by each label's text on a new
					// line.
					StringBuilder l_text = new StringBuilder(l_shell.getText());
					Button l_button = collect(l_shell, l_text, answer);
					l_said.add(l_text.toString());
					// When no button matches, as always happens with a null answer, the shell is
					// closed instead.
					if (l_button == null)
						l_shell.close();
					else
						l_button.notifyListeners(SWT.Selection, null);
				}
				// Rearms itself so later dialogs are answered too; stopAnswering cancels the
				// pending run.
				l_display.timerExec(50, this);
			}
		};
		// The first look comes 50 ms after arming.
		l_display.timerExec(50, s_answering);
		return l_said;
	}

	public static void stopAnswering()
	{
		if (s_answering != null)
			Display.getDefault().timerExec(-1, s_answering);
		s_answering = null;
	}

	/**
	 * Walks the controls depth first, appending label texts and returning the last button whose
	 * text matches the answer once '&' mnemonic marks are removed, so "&Yes" matches "Yes".
	 */
	private static Button collect(Composite composite, StringBuilder text, String answer)
	{
		Button l_found = null;
		for (Control l_control : composite.getChildren())
		{
			if (l_control instanceof Label)
				text.append('\n').append(((Label)l_control).getText());
			else if (l_control instanceof Button && answer != null && ((Button)l_control).getText().replace("&", "").equals(answer))
				l_found = (Button)l_control;
			else if (l_control instanceof Composite)
			{
				Button l_inner = collect((Composite)l_control, text, answer);
				if (l_inner != null)
					l_found = l_inner;
			}
		}
		return l_found;
	}
}
