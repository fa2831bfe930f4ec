/*
 * Sustituto (stubs/) de la excepción ConfigurationException del SDK cliente de TrustedX.
 */
package com.safelayer.trustedx.client.smartwrapper.exception;

/**
 * La petición rechaza un valor que no encaja en la configuración de la petición (un campo de entrada que no es base64, un modo de fichero desconocido).
 */
public class ConfigurationException extends Exception {

	public ConfigurationException(String msg) {
		super(msg);
	}
}
