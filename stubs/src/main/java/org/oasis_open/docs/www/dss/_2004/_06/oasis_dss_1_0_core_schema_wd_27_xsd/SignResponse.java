/*
 * Sustituto (stubs/) del tipo SignResponse de OASIS DSS 1.0 que devuelve la
 * plataforma: solo los miembros que leen PSSDEF y sus beans.
 */
package org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd;

/**
 * Respuesta DSS de una firma (también la firma actualizada de una respuesta de
 * actualización, que tiene la misma forma).
 */
public class SignResponse {

	private final AnyType optionalOutputs;
	private final SignatureObject signatureObject;

	public SignResponse(AnyType optionalOutputs, SignatureObject signatureObject) {
		this.optionalOutputs = optionalOutputs;
		this.signatureObject = signatureObject;
	}

	public AnyType getOptionalOutputs() {
		return optionalOutputs;
	}

	public SignatureObject getSignatureObject() {
		return signatureObject;
	}
}
