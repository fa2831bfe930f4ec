/*
 * Sustituto (stubs/) de SmartSignResponse del SDK cliente de TrustedX: solo los
 * miembros que llama PSSDEF.
 */
package com.safelayer.trustedx.client.smartwrapper;

/**
 * Respuesta de firma. Las firmas XML van en texto (getSignatureXml,
 * getDocumentWithSignatureXml) salvo que la petición las pida en base64.
 */
public class SmartSignResponse extends SmartResponse {

	public String getDocumentWithSignatureXml() {
		return salidas.get("DocumentWithSignatureXml");
	}

	public String getSignatureXml() {
		return salidas.get("SignatureXml");
	}

	/** La plataforma sustituta no sirve el perfil smime: siempre vacío. */
	public String getSignatureMime() {
		return salidas.get("SignatureMime");
	}
}
