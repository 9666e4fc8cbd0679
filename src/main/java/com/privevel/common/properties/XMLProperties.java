package com.privevel.common.properties;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Settings kept in an XML file on the class path. A dotted name is the path of elements below the
 * root: "data.dir_root" reads &lt;data&gt;&lt;dir_root&gt;. A system property of the same name
 * takes the place of the file's value.
 */
public class XMLProperties {

	private final Document doc;

	public XMLProperties() {
		this("/sysconfig.xml");
	}

	public XMLProperties(String resource) {
		// The resource name is absolute from the root of the class path.
		try (InputStream in = XMLProperties.class.getResourceAsStream(resource)) {
			if (in == null) {
				throw new IllegalStateException("settings file " + resource + " is not on the class path");
			}
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (IllegalStateException e) {
			// Rethrown unchanged, so the "not on the class path" message is not wrapped as "cannot
			// be read".
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("settings file " + resource + " cannot be read", e);
		}
	}

	/** @return the value, or null when the setting is absent */
	public String getProperty(String name) {
		// Any system property set under the name wins, even an empty one.
		String override = System.getProperty(name);
		if (override != null) {
			return override;
		}
		Element element = doc.getDocumentElement();
		// At each dot the first child element with that name is taken. Any missing step gives
		// null.
		for (String part : name.split("\\.")) {
			element = child(element, part);
			if (element == null) {
				return null;
			}
		}
		// The text of every descendant is joined, and only its ends are trimmed.
		return element.getTextContent().trim();
	}

	private static Element child(Element parent, String name) {
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals(name)) {
				return (Element) node;
			}
		}
		return null;
	}
}
