package com.privevel.common.properties;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small DOM helpers for reading XML files such as data templates and settings.
 */
public class DOMEngine {

	/**
	 * Parses the XML file at path.
	 * 
	 * @throws IllegalArgumentException when the file is missing or is not well-formed XML
	 */
	public static Document parseDoc(String path) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Non-coalescing keeps CDATA sections as their own nodes, and getTextFromNode joins
			// them with the text nodes.
			factory.setCoalescing(false);
			// A relative path resolves against the working directory.
			return factory.newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			// Every failure, a missing file included, comes out as IllegalArgumentException with
			// the path in its message.
			throw new IllegalArgumentException("无法读取XML文件[" + path + "]:" + e.getMessage(), e);
		}
	}

	public NodeList getNodesByTagname(Document doc, String tagname) {
		return doc.getElementsByTagName(tagname);
	}

	/** The text and CDATA children of node, joined, without the whitespace around them. */
	public String getTextFromNode(Node node) {
		StringBuilder text = new StringBuilder();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Only direct children are read, so text inside nested elements is left out, and so
			// are comments.
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		// The trim happens after joining, so whitespace between the parts is kept.
		return text.toString().trim();
	}

	/** The attribute's value, or "" when node has no such attribute. */
	public String getAttributeValue(Node node, String name) {
		// getAttributes is null for nodes other than elements.
		if (node.getAttributes() == null) {
			return "";
		}
		Node attr = node.getAttributes().getNamedItem(name);
		return attr == null ? "" : attr.getNodeValue();
	}
}
