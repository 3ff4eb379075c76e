/*
 * Holds an XML element tree in memory and writes it out as an indented UTF-8 document. Callers
 * build the tree with setAttr and addNode, then call streamNode on the root, which recurses
 * through writeNode with each level indented one tab deeper.
 */
package com.lanvebex.catjsystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * One element of an XML tree: a tag, its attributes in the order set, and its child nodes in the
 * order added.
 */
public class CATXMLNode
{
	private String _tag;
	/**
	 * Insertion order is kept, and setting a name again replaces its value in its first position;
	 * null values are stored but never written.
	 */
	private Map _attributes = new LinkedHashMap();
	private Vector _children = new Vector();

	public CATXMLNode(String tag)
	{
		this._tag = tag;
	}

	public String getTag()
	{
		return _tag;
	}

	public Enumeration getChildren()
	{
		return _children.elements();
	}

	public String getAttributeValue(String name)
	{
		return (String)_attributes.get(name);
	}

	public void setAttr(String name, String value)
	{
		_attributes.put(name, value);
	}

	public void addNode(CATXMLNode node)
	{
		_children.add(node);
	}

	/**
	 * Writes this node and everything below it to the file, UTF-8, creating missing parent folders.
	 */
	public void streamNode(File file) throws IOException
	{
		File l_parent = file.getAbsoluteFile().getParentFile();
		// If the parent is missing and cannot be made, or is a plain file, the write stops before
		// the file is opened.
		if (!l_parent.isDirectory() && !l_parent.mkdirs())
			throw new IOException("Cannot create folder " + l_parent);
		OutputStream l_stream = new FileOutputStream(file);
		try
		{
			// Closing the writer does not close the stream, so the finally block below closes it,
			// also when writing fails.
			XMLStreamWriter l_writer = XMLOutputFactory.newInstance().createXMLStreamWriter(l_stream, "UTF-8");
			l_writer.writeStartDocument("UTF-8", "1.0");
			// The leading newline puts the root element on its own line after the XML declaration.
			writeNode(l_writer, "\n");
			l_writer.writeEndDocument();
			l_writer.close();
		}
		catch (XMLStreamException e)
		{
			// Writer failures surface as the only checked exception the method declares.
			throw new IOException(e);
		}
		finally
		{
			l_stream.close();
		}
	}

	private void writeNode(XMLStreamWriter writer, String indent) throws XMLStreamException
	{
		// For a ROOT with one CLASS child this writes "\n<ROOT", then "\n\t<CLASS ...>" with its
		// end tag, then "\n" before the ROOT end tag; a node without children gets no line break
		// before its end tag.
		writer.writeCharacters(indent);
		writer.writeStartElement(_tag);
		for (Iterator l_iterator = _attributes.entrySet().iterator(); l_iterator.hasNext();)
		{
			Map.Entry l_entry = (Map.Entry)l_iterator.next();
			if (l_entry.getValue() != null)
				writer.writeAttribute((String)l_entry.getKey(), (String)l_entry.getValue());
		}
		for (Enumeration l_enum = getChildren(); l_enum.hasMoreElements();)
		{
			((CATXMLNode)l_enum.nextElement()).writeNode(writer, indent + "\t");
		}
		if (!_children.isEmpty())
			writer.writeCharacters(indent);
		writer.writeEndElement();
	}
}
