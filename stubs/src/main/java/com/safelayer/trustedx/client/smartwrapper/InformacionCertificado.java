/*
 * Plataforma sustituta (stubs/): información adicional de un certificado que
 * devuelve el perfil certstatus (SigningAdditionalInfo), con los campos que lee
 * PSSDEF.DatosCert.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;

final class InformacionCertificado {

	private InformacionCertificado() {
	}

	/** XML css:SigningAdditionalInfo con los campos que tiene el certificado. */
	static String xml(X509Certificate cert) {
		X500Name sujeto = X500Name.getInstance(cert.getSubjectX500Principal().getEncoded());
		StringBuilder xml = new StringBuilder("<css:SigningAdditionalInfo xmlns:css=\"urn:pssdef:plataforma:css\">");
		campo(xml, "Subject", cert.getSubjectX500Principal().toString());
		campo(xml, "numeroSerie", cert.getSerialNumber().toString());
		campo(xml, "validoDesde", cert.getNotBefore().toInstant().toString());
		campo(xml, "validoHasta", cert.getNotAfter().toInstant().toString());
		campo(xml, "OrganizacionEmisora", cert.getIssuerX500Principal().toString());
		campo(xml, "Email", atributo(sujeto, BCStyle.E));
		campo(xml, "NIF-CIF", atributo(sujeto, BCStyle.SERIALNUMBER));
		campo(xml, "nombreResponsable", atributo(sujeto, BCStyle.GIVENNAME));
		campo(xml, "primerApellidoResponsable", atributo(sujeto, BCStyle.SURNAME));
		campo(xml, "organizacion", atributo(sujeto, BCStyle.O));
		campo(xml, "unidadOrganizativa", atributo(sujeto, BCStyle.OU));
		campo(xml, "puesto", atributo(sujeto, BCStyle.T));
		return xml.append("</css:SigningAdditionalInfo>").toString();
	}

	private static String atributo(X500Name nombre, ASN1ObjectIdentifier tipo) {
		RDN[] rdns = nombre.getRDNs(tipo);
		// Only the first attribute of the given type is used, so a subject with two OU values
		// gives just the first. A missing type gives null, and campo() then writes no element.
		return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	private static void campo(StringBuilder xml, String nombre, String valor) {
		if (valor != null) {
			String texto = valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			xml.append("<css:").append(nombre).append('>').append(texto).append("</css:").append(nombre).append('>');
		}
	}
}
