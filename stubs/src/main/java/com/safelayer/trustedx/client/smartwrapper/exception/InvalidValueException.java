/*
 * Sustituto (stubs/) de la excepción InvalidValueException del SDK cliente de TrustedX.
 */
package com.safelayer.trustedx.client.smartwrapper.exception;

/**
 * La petición rechaza un valor fuera de los que admite la petición (perfil, ubicación, tipo o formato de firma desconocidos).
 */
public class InvalidValueException extends Exception {

	public InvalidValueException(String msg) {
		super(msg);
	}
}
