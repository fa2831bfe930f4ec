/*
 * Sustituto (stubs/) de SmartHeader del SDK cliente de TrustedX: la cabecera de
 * autenticación de una petición. La identificación no se reconstruye: la
 * plataforma sustituta da la cabecera por buena.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartHeader {

	String username;
	String password;
	String passwordType;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordType(String passwordType) {
		this.passwordType = passwordType;
	}
}
