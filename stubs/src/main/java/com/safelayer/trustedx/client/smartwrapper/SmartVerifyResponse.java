/*
 * Sustituto (stubs/) de SmartVerifyResponse del SDK cliente de TrustedX: solo
 * los miembros que llama PSSDEF.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Respuesta de verificación o de actualización, con el resultado de cada firma.
 */
public class SmartVerifyResponse extends SmartResponse {

	final List<Signature> firmas = new ArrayList<>();

	public int getNumberSignatures() {
		return firmas.size();
	}

	public Signature getSignature(int i) {
		return firmas.get(i);
	}

	/**
	 * Resultado de una firma.
	 */
	public static class Signature {

		private final String signerIdentity;
		private final Date signingTime;
		private final boolean thirdPartyTimeStamp;
		private final String resultMinor;
		private final String resultMessage;
		private final String signingAdditionalInfo;

		Signature(String signerIdentity, Date signingTime, boolean thirdPartyTimeStamp,
				String resultMinor, String resultMessage, String signingAdditionalInfo) {
			this.signerIdentity = signerIdentity;
			this.signingTime = signingTime;
			this.thirdPartyTimeStamp = thirdPartyTimeStamp;
			this.resultMinor = resultMinor;
			this.resultMessage = resultMessage;
			this.signingAdditionalInfo = signingAdditionalInfo;
		}

		public String getSignerIdentity() {
			return signerIdentity;
		}

		public Date getSigningTime() {
			return signingTime;
		}

		public boolean getThirdPartyTimeStamp() {
			return thirdPartyTimeStamp;
		}

		public String getResultMinor() {
			return resultMinor;
		}

		public String getResultMessage() {
			return resultMessage;
		}

		public String getSigningAdditionalInfo() {
			return signingAdditionalInfo;
		}

		/** La plataforma sustituta no consulta autoridades de validación externas. */
		public int getNumberVas() {
			return 0;
		}

		public Va getVa(int i) {
			throw new IndexOutOfBoundsException("Sin autoridades de validación: " + i);
		}
	}

	/**
	 * Respuesta de una autoridad de validación externa.
	 */
	public interface Va {
		String getVaXml();
	}
}
