/*
 * Sustituto simple (stubs/) de SmartAuthNResponse del SDK cliente de TrustedX.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartAuthNResponse {

	private final String assertionArtifact;

	SmartAuthNResponse(String assertionArtifact) {
		this.assertionArtifact = assertionArtifact;
	}

	public String getAssertionArtifact() {
		return assertionArtifact;
	}
}
