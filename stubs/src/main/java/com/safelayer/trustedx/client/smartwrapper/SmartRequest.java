/*
 * Parte común (stubs/) de SmartSignRequest y SmartVerifyRequest, sustitutos de
 * las peticiones del SDK cliente de TrustedX: solo los miembros que PSSDEF llama
 * en las dos.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.exception.ConfigurationException;
import com.safelayer.trustedx.client.smartwrapper.exception.InvalidValueException;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Petición a la plataforma: guarda cada valor con el nombre de su campo (el del
 * método sin "set") para que la plataforma lo lea al enviarla. Los campos de
 * entrada se guardan ya decodificados; los que van por referencia (set…File,
 * enable…File) se anotan en <code>ficheros</code>.
 */
abstract class SmartRequest {

	final Map<String, Object> campos = new HashMap<>();
	final Set<String> ficheros = new HashSet<>();
	SmartHeader header;

	public void setHeader(SmartHeader header) {
		this.header = header;
	}

	public void setProfile(String profile) throws InvalidValueException {
		valor("Profile", profile, "pdf", "cmspkcs7", "xades", "wss", "certstatus", "nonrep");
	}

	public void setServicePolicy(String servicePolicy) {
		campos.put("ServicePolicy", servicePolicy);
	}

	public void setInputBase64Data(String data) throws ConfigurationException {
		entrada("InputBase64Data", data);
	}

	public void setInputBase64DataFile(String nombre, String modo) throws ConfigurationException {
		entradaFichero("InputBase64Data", nombre, modo);
	}

	public void setInputPdfBase64DataFile(String nombre, String modo) throws ConfigurationException {
		entradaFichero("InputPdfBase64Data", nombre, modo);
	}

	public void setInputXmlBase64(String xml) throws ConfigurationException {
		entrada("InputXmlBase64", xml);
	}

	public void setInputXmlBase64File(String nombre, String modo) throws ConfigurationException {
		entradaFichero("InputXmlBase64", nombre, modo);
	}

	public void setXmlReturnBase64(boolean xmlReturnBase64) {
		campos.put("XmlReturnBase64", xmlReturnBase64);
	}

	public void enableDocumentWithSignaturePdfFile(String modo) throws ConfigurationException {
		fichero("DocumentWithSignaturePdf", modo);
	}

	public void enableSignatureBase64File(String modo) throws ConfigurationException {
		fichero("SignatureBase64", modo);
	}

	public void enableSignatureXmlBase64File(String modo) throws ConfigurationException {
		fichero("SignatureXmlBase64", modo);
	}

	/** Guarda un valor que ha de ser uno de los admitidos. */
	void valor(String campo, String valor, String... admitidos) throws InvalidValueException {
		if (!Arrays.asList(admitidos).contains(valor)) {
			throw new InvalidValueException(campo + " desconocido: " + valor);
		}
		campos.put(campo, valor);
	}

	/** Guarda un campo de entrada en base64, decodificado. */
	void entrada(String campo, String base64) throws ConfigurationException {
		try {
			campos.put(campo, Base64.getDecoder().decode(base64.replaceAll("\\s", "")));
		} catch (IllegalArgumentException ex) {
			throw new ConfigurationException(campo + " no está en base64: " + ex.getMessage());
		}
	}

	void entradaFichero(String campo, String nombre, String modo) throws ConfigurationException {
		fichero(campo, modo);
		entrada(campo, nombre);
	}

	/** Anota que el campo va por referencia a un fichero. */
	void fichero(String campo, String modo) throws ConfigurationException {
		if (!"raw".equals(modo)) {
			throw new ConfigurationException("Modo de fichero desconocido: " + modo);
		}
		ficheros.add(campo);
	}
}
