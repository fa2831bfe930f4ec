package es.solnerio.PSSDEF.beans;

import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la validación de una firma, tanto del certificado del usuario
 * como las otras firmas que haya podido aplicar al documento.
 * 
 */
public class DatosServicioValidacionBean {
	
	/**
	 * Objeto con la respuesta del servicio Web
	 */
	private VerifyResponse RespuestaWS = null;
	
	/**
	 * Validez del certificado del usuario.
	 */
	private boolean CertificadoValido;

	/**
	 * Devuelve la respuesta del servicio Web
	 * @return Respuesta del servicio Web
	 */
	public VerifyResponse getRespuestaWS() {
		// This is null until set. Setting it does not change CertificadoValido.
		return RespuestaWS;
	}

	/**
	 * Establece la respuesta del servicio Web.
	 * @param RespuestaWS Respuesta del servicio Web.
	 */
	public void setRespuestaWS(VerifyResponse RespuestaWS) {
		this.RespuestaWS = RespuestaWS;
	}

	/**
	 * Devuelve la validez del certificado del usuario.
	 * @return Validez del certificado del usuario.
	 */
	public boolean getCertificadoValido() {
		// This is false until set. It is never derived from the stored response.
		return CertificadoValido;
	}

	/**
	 * Establece la validez del certificado del usuario.
	 * @param certificadoValido Validez del certificado del usuario.
	 */
	public void setCertificadoValido(boolean certificadoValido) {
		// Only the flag is stored; the response and the flag are kept in step by the caller.
		CertificadoValido = certificadoValido;
	}
	
	
}
