/*
 * Plain data holder for one signature's details: signer DN, signing date with a flag for a
 * timestamp authority, result code and description, and a validity flag; getCNFirmante derives the
 * common name from the stored DN.
 */
package es.solnerio.PSSDEF.beans;

import java.util.Date;

public class FirmaBean {

	private String strDNFirmante;
	private Date dFechaFirma;
	private boolean bAutoridadDeSellado;
	private String strResultadoMenor;
	private String strDescResultado;
	private boolean fFirmaValida;
	
	
	public String getDNFirmante(){
		return strDNFirmante;
	}
	public void setDNFirmante(String DNFirmante){
		strDNFirmante = DNFirmante;
	}
	public Date getFechaFirma(){
		return dFechaFirma;
	}
	public void setFechaFirma(Date fechaFirma){
		dFechaFirma = fechaFirma;
	}
	public boolean getEsFechaDeTSA(){
		return bAutoridadDeSellado;
	}
	public void setEsFechaDeTSA(boolean bAutoridadDeSellado){
		this.bAutoridadDeSellado = bAutoridadDeSellado;
	}
	public String getResultadoMenor(){
		return strResultadoMenor;
	}
	public void setResultadoMenor(String resultMinor){
		strResultadoMenor = resultMinor;
	}
	public String getDescripcionResultado(){
		return strDescResultado;
	}
	public void setDescripcionResultado(String DescripcionResultado){
		strDescResultado = DescripcionResultado;
	}
	public boolean FirmaValida(){
		return fFirmaValida;
	}
	public void setFirmaValida(boolean EsValida){
		fFirmaValida = EsValida;
	}
	public String getCNFirmante(){
		if (strDNFirmante!=null){
			// Searching an upper-cased copy lets "cn=" match too, while the value is cut from the
			// original string so its case is kept.
			String aux = strDNFirmante.toUpperCase();
			int posIni = aux.indexOf("CN=");
			// the CN value ends at the first comma following it, or at the end of the DN
			int posFin = aux.indexOf(",", posIni);
			if (posFin == -1)
				posFin = strDNFirmante.length();
			if (posIni != -1)
				return strDNFirmante.substring(posIni+3, posFin);
		}
		// Reached when the DN is null or contains no "CN=".
		return null;
	}


}
