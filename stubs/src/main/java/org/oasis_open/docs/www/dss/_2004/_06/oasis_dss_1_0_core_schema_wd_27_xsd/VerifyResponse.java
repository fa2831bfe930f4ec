/*
 * Sustituto (stubs/) del tipo VerifyResponse de OASIS DSS 1.0 que devuelve la
 * plataforma: solo los miembros que leen PSSDEF y sus beans.
 */
package org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd;

/**
 * Respuesta DSS de una verificación o de una actualización de firma.
 */
public class VerifyResponse {

	private final AnyType optionalOutputs;

	public VerifyResponse(AnyType optionalOutputs) {
		this.optionalOutputs = optionalOutputs;
	}

	public AnyType getOptionalOutputs() {
		return optionalOutputs;
	}
}
