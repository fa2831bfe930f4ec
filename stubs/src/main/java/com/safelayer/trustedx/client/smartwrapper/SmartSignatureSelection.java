/*
 * Sustituto (stubs/) de SmartSignatureSelection del SDK cliente de TrustedX:
 * qué firmas de un documento trata una petición de actualización.
 */
package com.safelayer.trustedx.client.smartwrapper;

public class SmartSignatureSelection {

	/** DN del firmante de las firmas a tratar; null, todas. */
	String includeFilterSubjectName;

	public void setIncludeFilterSubjectName(String subjectName) {
		this.includeFilterSubjectName = subjectName;
	}
}
