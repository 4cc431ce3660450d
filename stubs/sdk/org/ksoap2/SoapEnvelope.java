// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope: the SOAP 1.1 envelope that
// HttpTransportSE writes out and reads back (only VER11 is used by the app).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A SOAP envelope: the object written into the request body, and after a call the texts of the
 * reply's result elements.
 */
public class SoapEnvelope {
	/** SOAP 1.1. */
	public static final int VER11 = 110;

	protected static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
	protected static final String ENC_NS = "http://schemas.xmlsoap.org/soap/encoding/";
	protected static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
	protected static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";

	/** The object written into the request body. */
	public Object bodyOut;

	/**
	 * The children of the reply's body element, in order: the text of each, or a SoapObject for
	 * one that holds elements (as an ArrayOfString); null before a reply.
	 */
	protected List<Object> bodyIn;

	/**
	 * The version is ignored and the SOAP 1.1 namespaces are always written, while ksoap2 keeps
	 * the version it is given and picks the envelope namespaces from it.
	 */
	public SoapEnvelope(int version) {
	}

	/** The complete request envelope as XML text (used by the transport). */
	public String write() {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<v:Envelope xmlns:i=\"").append(XSI_NS).append("\" xmlns:d=\"").append(XSD_NS)
				.append("\" xmlns:c=\"").append(ENC_NS).append("\" xmlns:v=\"").append(ENV_NS).append("\">");
		xml.append("<v:Header />");
		xml.append("<v:Body>");
		writeBody(xml);
		xml.append("</v:Body>");
		xml.append("</v:Envelope>");
		return xml.toString();
	}

	protected void writeBody(StringBuilder xml) {
		if (bodyOut != null) {
			xml.append(escape(bodyOut.toString()));
		}
	}

	/**
	 * Reads the reply envelope (used by the transport). A SOAP Fault, or a reply that is not a SOAP
	 * envelope, throws.
	 */
	public void parse(InputStream in) throws IOException {
		Document document;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(in);
		} catch (Exception e) {
			throw new IOException("not a SOAP reply: " + e.getMessage());
		}
		Element envelope = document.getDocumentElement();
		Element body = firstChildElement(envelope, "Body");
		if (!"Envelope".equals(localName(envelope)) || body == null) {
			throw new IOException("not a SOAP envelope");
		}
		Element result = firstChildElement(body, null);
		if (result == null) {
			throw new IOException("empty SOAP body");
		}
		// A Fault throws here, while ksoap2's parse stores the fault as a SoapFault in bodyIn
		// instead of throwing.
		if ("Fault".equals(localName(result))) {
			Element faultString = firstChildElement(result, "faultstring");
			throw new IOException("SOAP Fault: "
					+ (faultString == null ? "" : faultString.getTextContent()));
		}
		bodyIn = children(result);
	}

	private static List<Object> children(Element parent) {
		List<Object> values = new ArrayList<Object>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element child = (Element) node;
				values.add(firstChildElement(child, null) == null ? child.getTextContent()
						: new org.ksoap2.serialization.SoapObject(children(child)));
			}
		}
		return values;
	}

	private static Element firstChildElement(Element parent, String localName) {
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& (localName == null || localName.equals(localName(node)))) {
				return (Element) node;
			}
		}
		return null;
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	protected static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '&':
				out.append("&amp;");
				break;
			case '"':
				out.append("&quot;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}
}
