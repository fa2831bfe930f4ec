package es.solnerio.PSSDEF.beans;

import org.apache.axis.encoding.Base64;
import org.apache.axis.message.MessageElement;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la operación de actualización, en un objeto de 
 * sencilla utilización.
 * 
 */
public class DatosServicioUpdateBean {
		
	/**
	 * Objeto con la respuesta del servicio Web
	 */
	private VerifyResponse respuestaWS = null;

	/**
	 * Devuelve la respuesta del servicio Web.
	 * @return Respuesta del servicio Web.
	 */
	public VerifyResponse getRespuestaWS() {
		// This is null until setRespuestaWS is called.
		return respuestaWS;
	}

	/**
	 * Establece la respuesta del servicio Web.
	 * @param RespuestaWS Respuesta del servicio Web.
	 */
	public void setRespuestaWS(VerifyResponse RespuestaWS) {
		this.respuestaWS = RespuestaWS;
	}
	

	/**
	 * Devuelve el documento firmado en Base64.
	 * @return Documento firmado.
	 */
	public String getDocumentoOriginalB64(){
		//Si la respuesta incluye el documento original con la firma
		if(this.respuestaWS != null && 
			this.respuestaWS.getOptionalOutputs() != null && 
			this.respuestaWS.getOptionalOutputs().getDocumentWithSignature() != null &&
		    this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getXMLData() != null &&
		    this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getXMLData().get_any() != null){
			MessageElement amessageelement[] = this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getXMLData().get_any();
			// Only the first element is used. An empty array or a null first element falls through
			// to the UpdatedSignature and Base64XML branches.
			if(amessageelement != null && amessageelement.length > 0 && amessageelement[0] != null)
				return amessageelement[0].getValue();
			
		}
		//Si la respuesta no incluye el documento original con la firma, pero es una respuesta a peticion Update
		if(this.respuestaWS != null && 
				this.respuestaWS.getOptionalOutputs() != null && 
				this.respuestaWS.getOptionalOutputs().getUpdatedSignature() != null &&
				this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject() != null && 
				this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject().getBase64Signature() != null){
			
			// The Base64Signature of the updated signature is checked before the Base64XML
			// document, so a response holding both returns the signature as stored.
			return	this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject().getBase64Signature().toString();
			
			
		}
		//**************Comienzo caso excepcional de Access*****************************************
		//Si la respuesta incluye el documento firmado en Base64XML
		else if(this.respuestaWS != null && 
				this.respuestaWS.getOptionalOutputs() != null &&
				this.respuestaWS.getOptionalOutputs().getDocumentWithSignature() != null &&
				this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getBase64XML() != null){
			byte[] fichFirmadoTemp = this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getBase64XML();
			// The raw Base64XML bytes are encoded here so the result is Base64 text.
			return Base64.encode(fichFirmadoTemp);
		}
		
		//Si la respuesta no incluye el documento original con la firma, pero es una respuesta a peticion Update
				else if(this.respuestaWS != null && 
						this.respuestaWS.getOptionalOutputs() != null && 
						this.respuestaWS.getOptionalOutputs().getUpdatedSignature() != null &&
						this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject() != null && 
						this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject().getBase64XMLSignature() != null){
					
					// This is tried last, so a Base64XMLSignature is returned only when none of
					// the branches above matched.
					return	this.respuestaWS.getOptionalOutputs().getUpdatedSignature().getSignatureObject().getBase64XMLSignature().toString();
					
					
				}
		
		//**************Fin caso excepcional de Access*****************************************
		else{
			// This is also reached when no response has been set.
			return null;
		}
	}
	
}
