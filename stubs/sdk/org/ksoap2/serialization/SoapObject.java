// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject: a SOAP request element
// (method name in a namespace) with string properties in call order.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * The body element of a SOAP request: its namespace and name, and one child per addProperty.
 */
public class SoapObject {
	final String namespace;
	final String name;
	final List<Object[]> properties = new ArrayList<Object[]>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** A reply element that holds elements: their values, read with getProperty. */
	public SoapObject(List<Object> values) {
		this(null, null);
		for (Object value : values) {
			properties.add(new Object[] { null, value });
		}
	}

	/** The index-th child's value: its text, or a SoapObject. */
	public Object getProperty(int index) {
		return properties.get(index)[1];
	}

	/** Adds a child element; a null value is sent as a nil element. */
	public SoapObject addProperty(String name, String value) {
		// This stub takes only String values, unlike ksoap2's addProperty, which takes any Object
		// as the value.
		properties.add(new Object[] { name, value });
		return this;
	}
}
