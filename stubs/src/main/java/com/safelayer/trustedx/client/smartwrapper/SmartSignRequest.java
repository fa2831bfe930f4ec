/*
 * Sustituto (stubs/) de SmartSignRequest del SDK cliente de TrustedX: solo los
 * miembros que llama PSSDEF. send() hace el trabajo de la plataforma en el
 * propio proceso (Plataforma), sin conectar con la URL.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.exception.ConfigurationException;
import com.safelayer.trustedx.client.smartwrapper.exception.InvalidValueException;

/**
 * Petición de firma.
 */
public class SmartSignRequest extends SmartRequest {

	/**
	 * This stub ignores the URL. send() does the signing in this same process through
	 * Plataforma.firmar and never contacts the URL.
	 */
	public SmartSignRequest(String url) {
	}

	public void setSignatureFormat(String format) throws InvalidValueException {
		valor("SignatureFormat", format, "BES", "EPES", "NoAdES", "ES-T", "ES-A");
	}

	public void setSignatureType(String type) throws InvalidValueException {
		valor("SignatureType", type, "cms", "pkcs7", "cades");
	}

	public void setSignPropertyTime(boolean signPropertyTime) {
		campos.put("SignPropertyTime", signPropertyTime);
	}

	public void setKeySubjectName(String keySubjectName) {
		campos.put("KeySubjectName", keySubjectName);
	}

	public void setSignaturePlacement(String placement) throws InvalidValueException {
		valor("SignaturePlacement", placement, "enveloped", "detached", "enveloping");
	}

	public void setXmlEnvelopedXPathFirstChildOf(String xpath) {
		campos.put("XmlEnvelopedXPathFirstChildOf", xpath);
	}

	public void setXmlNodeToSign(String xpath) {
		campos.put("XmlNodeToSign", xpath);
	}

	public void setXmlAddSigKeyInfo(String keyInfo) {
		campos.put("XmlAddSigKeyInfo", keyInfo);
	}

	public void setExcludeChainCerts(boolean excludeChainCerts) {
		campos.put("ExcludeChainCerts", excludeChainCerts);
	}

	public void setInputRefUri(String uri) {
		campos.put("InputRefUri", uri);
	}

	public void setEnvelopingSignature(boolean envelopingSignature) {
		campos.put("EnvelopingSignature", envelopingSignature);
	}

	public void setPdfSignatureInfo(String info) {
		campos.put("PdfSignatureInfo", info);
	}

	public void enableDocumentWithSignatureXmlBase64File(String modo) throws ConfigurationException {
		fichero("DocumentWithSignatureXmlBase64", modo);
	}

	public SmartSignResponse send() {
		return Plataforma.firmar(this);
	}
}
