package es.solnerio.PSSDEF.beans;

import org.apache.axis.encoding.Base64;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la operación de verificación de firma en un objeto de 
 * sencilla utilización.
 * 
 */
public class DatosServicioVerificacionBean {
	
	/**
	 * Objeto con la respuesta del servicio Web
	 */
	private VerifyResponse respuestaWS = null;
	
	/**
	 * Indica si la firma es válida
	 */
	private boolean firmaValida;

	/**
	 * Devuelve la respuesta del servicio Web.
	 * @return Respuesta del servicio Web.
	 */
	public VerifyResponse getRespuestaWS() {
		// This is null until set. Setting it does not change firmaValida.
		return respuestaWS;
	}
	
	/**
	 * Establece la respuesta del servicio Web.
	 * @param WSResponse Respuesta del servicio Web.
	 */
	public void setRespuestaWS(VerifyResponse WSResponse) {
		this.respuestaWS = WSResponse;
	}

	/**
	 * Devuelve la validez de la firma
	 * @return Validez de la firma
	 */
	public boolean getFirmaValida() {
		// This is false until set, and it is independent of the stored response.
		return firmaValida;
	}

	/**
	 * Establece la validez de la firma
	 * @param validez Validez de la firma
	 */
	public void setFirmaValida(boolean validez){
		firmaValida = validez;
	}
	
	/**
	 * Devuelve el documento firmado
	 * @return Documento firmado
	 */
	public String getDocumentoOriginalB64(){
		//Si la respuesta DIRECTAMENTE incluye el documento original con la firma.
		if(respuestaWS != null && 
			respuestaWS.getOptionalOutputs() != null && 
			respuestaWS.getOptionalOutputs().getDocument() != null && 
			respuestaWS.getOptionalOutputs().getDocument().getBase64XML() != null){

			// Base64XML is checked before Base64Data. These raw bytes are encoded, while
			// Base64Data is returned as stored.
			byte[] baFichFirmado = respuestaWS.getOptionalOutputs().getDocument().getBase64XML();
			return Base64.encode(baFichFirmado);
			
		}
		//Si la respuesta DIRECTAMENTE incluye el documento original con la firma.
		else if(respuestaWS != null && 
			respuestaWS.getOptionalOutputs() != null && 
			respuestaWS.getOptionalOutputs().getDocument() != null && 
			respuestaWS.getOptionalOutputs().getDocument().getBase64Data() != null){

			return respuestaWS.getOptionalOutputs().getDocument().getBase64Data().toString();
			
		}		
		else{
			// This is also reached when no response has been set.
			return null;
		}
	}	
	
}
