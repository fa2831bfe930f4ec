/*
 * Sustituto (stubs/) del tipo SignatureObject de OASIS DSS 1.0: solo los
 * miembros que leen los beans.
 */
package org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd;

/**
 * Firma de una respuesta DSS, en texto base64: binaria (CMS) o XML.
 */
public class SignatureObject {

	private final String base64Signature;
	private final String base64XMLSignature;

	public SignatureObject(String base64Signature, String base64XMLSignature) {
		this.base64Signature = base64Signature;
		this.base64XMLSignature = base64XMLSignature;
	}

	public String getBase64Signature() {
		return base64Signature;
	}

	public String getBase64XMLSignature() {
		return base64XMLSignature;
	}
}
