/*
 * Sustituto simple (stubs/) de SmartAuthNRequest del SDK cliente de TrustedX.
 * El servicio de identificación no se reconstruye: la sesión se abre siempre,
 * sin conectar con la URL, y devuelve un artefacto nuevo.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.util.UUID;

public class SmartAuthNRequest {

	public SmartAuthNRequest(String url) {
	}

	public void setHeader(SmartHeader header) {
	}

	public void setRequestType(String requestType) {
	}

	public void setRespondWith(String respondWith) {
	}

	public SmartAuthNResponse send() {
		return new SmartAuthNResponse(UUID.randomUUID().toString());
	}
}
