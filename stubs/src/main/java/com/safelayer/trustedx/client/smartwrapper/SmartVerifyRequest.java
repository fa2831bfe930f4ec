/*
 * Sustituto (stubs/) de SmartVerifyRequest del SDK cliente de TrustedX: solo los
 * miembros que llama PSSDEF. send() hace el trabajo de la plataforma en el
 * propio proceso (Plataforma), sin conectar con la URL.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.exception.ConfigurationException;
import com.safelayer.trustedx.client.smartwrapper.exception.InvalidValueException;

/**
 * Petición de verificación; con el servicio "dr", de actualización de firmas.
 */
public class SmartVerifyRequest extends SmartRequest {

	/** Servicio pedido: "verify" o "dr" (actualización). */
	final String servicio;
	SmartSignatureSelection seleccion;

	public SmartVerifyRequest(String url) {
		this(url, "verify");
	}

	/**
	 * The url argument is discarded here and only the service name is kept, whereas the real SDK
	 * sends the request to that address.
	 */
	public SmartVerifyRequest(String url, String service) {
		servicio = service;
	}

	public void setInputPdfBase64Data(String pdf) throws ConfigurationException {
		entrada("InputPdfBase64Data", pdf);
	}

	public void setSignatureBase64(String signature) throws ConfigurationException {
		entrada("SignatureBase64", signature);
	}

	public void setSignatureBase64File(String nombre, String modo) throws ConfigurationException {
		entradaFichero("SignatureBase64", nombre, modo);
	}

	public void setSignatureBase64Type(String type) throws InvalidValueException {
		valor("SignatureBase64Type", type, "cms", "pkcs7", "cades", "certificate");
	}

	public void setSignatureXmlBase64(String signature) throws ConfigurationException {
		entrada("SignatureXmlBase64", signature);
	}

	public void setSignatureXmlBase64File(String nombre, String modo) throws ConfigurationException {
		entradaFichero("SignatureXmlBase64", nombre, modo);
	}

	public void setExcludeSigningDocument(boolean exclude) {
		campos.put("ExcludeSigningDocument", exclude);
	}

	public void setReturnSigningDocument(String modo) throws InvalidValueException {
		valor("ReturnSigningDocument", modo, "base64", "none");
	}

	public void setPdfAddSignatureFieldsInfo(boolean add) {
		campos.put("PdfAddSignatureFieldsInfo", add);
	}

	public void setAddAdditionalInfoValues(boolean add) {
		campos.put("AddAdditionalInfoValues", add);
	}

	public void setAddRevocationValues(String modo) throws InvalidValueException {
		valor("AddRevocationValues", modo, "simple", "none");
	}

	public void setReturnUpdatedSignature(String tipo) throws InvalidValueException {
		valor("ReturnUpdatedSignature", tipo, "updatesig", "ES-T", "ES-A");
	}

	public void setSignatureSelection(SmartSignatureSelection seleccion) {
		this.seleccion = seleccion;
	}

	public void enableDigestPdfFile(String modo) throws ConfigurationException {
		fichero("InputPdfBase64Data", modo);
		fichero("DocumentWithSignaturePdf", modo);
	}

	public void enableDocumentBase64DataFile(String modo) throws ConfigurationException {
		fichero("DocumentBase64Data", modo);
	}

	public void enableDocumentXmlBase64File(String modo) throws ConfigurationException {
		fichero("DocumentXmlBase64", modo);
	}

	public SmartVerifyResponse send() {
		return Plataforma.verificar(this);
	}
}
