/*
 * Writes a small tree with streamNode into a folder that does not exist yet, then reads it back
 * both as text and through a DOM parser to check attribute order, escaping, null skipping and
 * UTF-8 output.
 */
package com.lanvebex.catjsystem;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class CATXMLNodeTest
{
	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void streamNodeWritesEscapedAttributesInOrderWithoutNulls() throws Exception
	{
		CATXMLNode l_root = new CATXMLNode("ROOT");
		CATXMLNode l_class = new CATXMLNode("CLASS");
		l_class.setAttr("Name", "first");
		l_class.setAttr("Alias", "A \"quoted\" <alias> & more");
		l_class.setAttr("Table", null);
		// Setting Name again replaces the value but keeps Name in first place, so the text must
		// hold "<CLASS Name=\"Été\" Alias=" exactly once.
		l_class.setAttr("Name", "Été");
		l_root.addNode(l_class);
		l_root.addNode(new CATXMLNode("INDEX"));
		File l_file = new File(_folder.getRoot(), "new/folder/out.DMC");
		l_root.streamNode(l_file);

		String l_text = new String(Files.readAllBytes(l_file.toPath()), StandardCharsets.UTF_8);
		// Splitting on the expected prefix gives one more piece than its number of occurrences.
		assertEquals(l_text, 1, l_text.split("<CLASS Name=\"Été\" Alias=").length - 1);
		Element l_read = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(l_file).getDocumentElement();
		Element l_readClass = (Element)l_read.getElementsByTagName("CLASS").item(0);
		assertEquals("A \"quoted\" <alias> & more", l_readClass.getAttribute("Alias"));
		// Only Name and Alias remain: the null Table value is left out.
		assertEquals(2, l_readClass.getAttributes().getLength());
		// Two getNextSibling calls skip the newline-and-tab text written before INDEX.
		assertEquals("INDEX", ((Element)l_readClass.getNextSibling().getNextSibling()).getTagName());
	}
}
