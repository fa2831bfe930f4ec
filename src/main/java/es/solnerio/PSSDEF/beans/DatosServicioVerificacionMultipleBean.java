package es.solnerio.PSSDEF.beans;

import java.util.ArrayList;

import org.apache.axis.encoding.Base64;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la operación de verifiación de múltiples firmas en un objeto de 
 * sencilla utilización.
 * 
 */
public class DatosServicioVerificacionMultipleBean {
	
	/**
	 * Objeto con la respuesta del servicio Web
	 */
	private VerifyResponse respuestaWS = null;
	
	/**
	 * Tabla con los datos de las firmas.
	 */
	private ArrayList<FirmaBean> tablaInfoFirma = null;

	public DatosServicioVerificacionMultipleBean(){
		// The list is created here, so addTablaInfoFirma and getNumeroDeFirmas never see a null
		// list.
		this.tablaInfoFirma = new ArrayList<FirmaBean>();
	}

	
	/**
	 * Devuelve la respuesta del servicio Web.
	 * @return Respuesta del servicio Web.
	 */
	public VerifyResponse getRespuestaWS() {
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
	 * Añade la información de una firma a la tabla.
	 * @param tablaInfoFirma Información de la firma
	 */
	public void addTablaInfoFirma(FirmaBean tablaInfoFirma) {
		// Nulls and duplicates are accepted, and insertion order is kept.
		this.tablaInfoFirma.add(tablaInfoFirma);
	}
	
	/**
	 * Devuelve la tabla conteniendo información acerca de las firmas.
	 * @return tablaInfoFirma
	 */
	public ArrayList getTablaInfoFirma() {
		// This returns the live internal list with a raw type. Changes by the caller affect
		// getNumeroDeFirmas.
		return tablaInfoFirma;
	}
	
	/**
	 * Devuelve el número de firmas encontradas.
	 * @return Número de firmas encontradas.
	 */
	public int getNumeroDeFirmas(){
		// This counts only the entries added through addTablaInfoFirma; it is not derived from the
		// response.
		return tablaInfoFirma.size();
	}

	/**
	 * Devuelve el primer documento firmado en Base64
	 * @return Documento firmado.
	 */
	public String getDocumentoOriginalB64(){
		//Si la respuesta DIRECTAMENTE incluye el documento original con la firma.
		if(this.respuestaWS != null && 
			this.respuestaWS.getOptionalOutputs() != null && 
			this.respuestaWS.getOptionalOutputs().getDocument() != null &&
			this.respuestaWS.getOptionalOutputs().getDocument().getBase64XML() != null){
			// The document at top level wins over the per-signature results. Base64XML bytes are
			// encoded, and Base64Data is returned as stored.
			byte[] baFichFirmado = this.respuestaWS.getOptionalOutputs().getDocument().getBase64XML();
			return Base64.encode(baFichFirmado);
		}
		//Si la respuesta DIRECTAMENTE incluye el documento original con la firma.
		else if(this.respuestaWS != null && 
			this.respuestaWS.getOptionalOutputs() != null && 
			this.respuestaWS.getOptionalOutputs().getDocument() != null &&
			this.respuestaWS.getOptionalOutputs().getDocument().getBase64Data() != null){
			return this.respuestaWS.getOptionalOutputs().getDocument().getBase64Data().toString();	
		}
		//Si la respuesta incluye el documento original con la primera firma.
		else if(this.respuestaWS != null && 
			this.respuestaWS.getOptionalOutputs() != null && 
			this.respuestaWS.getOptionalOutputs().getMultiSignatureResult() != null && 
			this.respuestaWS.getOptionalOutputs().getMultiSignatureResult().getSignatureResult(0) != null &&
		    this.respuestaWS.getOptionalOutputs().getMultiSignatureResult().getSignatureResult(0).getOptionalOutputs() != null &&
		    this.respuestaWS.getOptionalOutputs().getMultiSignatureResult().getSignatureResult(0).getOptionalOutputs().getDocument() != null &&
		    this.respuestaWS.getOptionalOutputs().getMultiSignatureResult().getSignatureResult(0).getOptionalOutputs().getDocument().getBase64XML() != null){

			// Only the signature result at index 0 is consulted, and only its Base64XML. The
			// document of any other signature is never returned.
			byte[] baFichFirmado = this.respuestaWS.getOptionalOutputs().getMultiSignatureResult().getSignatureResult(0).getOptionalOutputs().getDocument().getBase64XML();
			return Base64.encode(baFichFirmado);
		}
		else
			return null;
	}

}
