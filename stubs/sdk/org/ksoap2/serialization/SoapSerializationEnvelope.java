// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope: writes a
// SoapObject into the SOAP 1.1 body (SOAP encoding, as ksoap2 does) and gives back the result.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.Vector;

/**
 * Serializes the SoapObject in bodyOut and reads the reply's result element.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** true writes the .NET (document/literal) form; false the SOAP-encoded form. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(StringBuilder xml) {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(xml);
			return;
		}
		SoapObject request = (SoapObject) bodyOut;
		if (dotNet) {
			xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
		} else {
			xml.append("<n0:").append(request.name).append(" id=\"o0\" c:root=\"1\" xmlns:n0=\"")
					.append(escape(request.namespace)).append("\">");
		}
		for (Object[] property : request.properties) {
			String name = (String) property[0];
			String value = (String) property[1];
			if (value == null) {
				xml.append('<').append(name).append(" i:null=\"true\" />");
			} else {
				xml.append('<').append(name).append(" i:type=\"d:string\">").append(escape(value))
						.append("</").append(name).append('>');
			}
		}
		if (dotNet) {
			xml.append("</").append(request.name).append('>');
		} else {
			xml.append("</n0:").append(request.name).append('>');
		}
	}

	/**
	 * The reply's single result element (its text, or a SoapObject when it holds elements); a
	 * Vector when there are several, null when there is none (or no reply yet).
	 */
	public Object getResponse() {
		// Unlike ksoap2, whose getResponse throws the parsed SoapFault, this stub never throws
		// here.
		if (bodyIn == null || bodyIn.isEmpty()) {
			return null;
		}
		if (bodyIn.size() == 1) {
			return bodyIn.get(0);
		}
		return new Vector<Object>(bodyIn);
	}
}
