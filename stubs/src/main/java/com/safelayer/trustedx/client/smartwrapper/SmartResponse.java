/*
 * Parte común (stubs/) de SmartSignResponse y SmartVerifyResponse, sustitutos de
 * las respuestas del SDK cliente de TrustedX: solo los miembros que PSSDEF llama
 * en las dos.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Respuesta de la plataforma: el resultado, los campos de salida (en base64, o
 * el nombre en base64 de un fichero de la carpeta de referencias) y el objeto
 * DSS interno.
 */
abstract class SmartResponse {

	String resultMajor;
	String resultMinor;
	String resultMessage;
	final Map<String, String> salidas = new HashMap<>();
	Object internalObject;

	public String getResultMajor() {
		return resultMajor;
	}

	public String getResultMinor() {
		return resultMinor;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public Object getInternalObject() {
		return internalObject;
	}

	public String getDocumentWithSignaturePdf() {
		return salidas.get("DocumentWithSignaturePdf");
	}

	public String getDocumentWithSignatureXmlBase64() {
		return salidas.get("DocumentWithSignatureXmlBase64");
	}

	public String getSignatureBase64() {
		return salidas.get("SignatureBase64");
	}

	public String getSignatureXmlBase64() {
		return salidas.get("SignatureXmlBase64");
	}

	/**
	 * Devuelve el contenido de un fichero de la carpeta de referencias y, si se
	 * pide, lo borra.
	 */
	public byte[] getReferenceFileContent(String nombre, boolean borrar) throws IOException {
		File fichero = new File(Plataforma.carpetaReferencias(), nombre);
		byte[] contenido = Files.readAllBytes(fichero.toPath());
		if (borrar) {
			Files.delete(fichero.toPath());
		}
		return contenido;
	}
}
