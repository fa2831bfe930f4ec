/*
 * Sustituto simple (stubs/) de SmartLogoutRequest del SDK cliente de TrustedX.
 * El servicio de identificación no se reconstruye: la sesión se cierra siempre.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartLogoutRequest {

	public SmartLogoutRequest(String url) {
	}

	public void setHeader(SmartHeader header) {
	}

	public void setAssertionArtifact(String assertionArtifact) {
	}

	public SmartLogoutResponse send() {
		return new SmartLogoutResponse();
	}
}
