/*
 * Sustituto (stubs/) del tipo Document/DocumentWithSignature de OASIS DSS 1.0:
 * solo los miembros que leen los beans.
 */
package org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd;

/**
 * Documento de una respuesta DSS: en Base64XML (bytes) los documentos XML y
 * PDF, en Base64Data (texto base64) los demás.
 */
public class DocumentType {

	private final byte[] base64XML;
	private final String base64Data;

	public DocumentType(byte[] base64XML, String base64Data) {
		this.base64XML = base64XML;
		this.base64Data = base64Data;
	}

	public byte[] getBase64XML() {
		return base64XML;
	}

	public String getBase64Data() {
		return base64Data;
	}

	public AnyType getXMLData() {
		return null;
	}
}
