package es.solnerio.PSSDEF.beans;

import org.apache.axis.encoding.Base64;
import org.apache.axis.message.MessageElement;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.SignResponse;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la operación de firma electrónica en un objeto de 
 * sencilla utilización.
 * 
 */
public class DatosServicioFirmaBean {
		
	/**
	 * Objeto con la respuesta del servicio Web
	 */
	private SignResponse respuestaWS = null;

	/**
	 * Devuelve la respuesta del servicio Web.
	 * @return Respuesta del servicio Web.
	 */
	public SignResponse getRespuestaWS() {
		// This is null until setRespuestaWS is called.
		return respuestaWS;
	}

	/**
	 * Establece la respuesta del servicio Web.
	 * @param RespuestaWS Respuesta del servicio Web.
	 */
	public void setRespuestaWS(SignResponse RespuestaWS) {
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
			// The branches are tried in order, and the first one found wins. A document in XMLData
			// beats a bare Base64Signature, which in turn beats Base64XML and Base64XMLSignature.
			MessageElement amessageelement[] = this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getXMLData().get_any();
			// Only the first element's text value is returned; any later elements are ignored. An
			// empty array or a null first element falls through to the next branches instead of
			// returning null.
			if(amessageelement != null && amessageelement.length > 0 && amessageelement[0] != null)
				//Devolveremos el elemento en base64
				return amessageelement[0].getValue();
			
		}
		//Si la respuesta no incluye el documento original con la firma, pero incluye la firma
		if(this.respuestaWS != null && 
				this.respuestaWS.getSignatureObject() != null && 
				this.respuestaWS.getSignatureObject().getBase64Signature() != null){
			// This is returned as the response holds it, not re-encoded. A response with both a
			// Base64Signature and a Base64XML document returns the signature.
			return	this.respuestaWS.getSignatureObject().getBase64Signature().toString();
				
			
		}
		//**************Comienzo caso excepcional de Access*****************************************
		//Si la respuesta incluye el documento firmado en Base64XML
		else if(this.respuestaWS != null && 
				this.respuestaWS.getOptionalOutputs() != null &&
				this.respuestaWS.getOptionalOutputs().getDocumentWithSignature() != null &&
				this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getBase64XML() != null){
			byte[] fichFirmadoTemp = this.respuestaWS.getOptionalOutputs().getDocumentWithSignature().getBase64XML();
			// getBase64XML gives raw bytes, so they are encoded here to keep the result in Base64
			// like the other branches.
			return Base64.encode(fichFirmadoTemp);
		}
		
		//**************Fin caso excepcional de Access *****************************************
		
		//Si la respuesta no incluye el documento original con la firma, pero incluye la firma XML
		else if(this.respuestaWS != null && 
				this.respuestaWS.getSignatureObject() != null && 
				this.respuestaWS.getSignatureObject().getBase64XMLSignature() != null){
				return this.respuestaWS.getSignatureObject().getBase64XMLSignature().toString();
		}
		//En otro caso, no hay firma
		else{
			// This is also reached when no response has been set.
			return null;
		}
	}

	}
