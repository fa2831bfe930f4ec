/*
 * Plataforma sustituta (stubs/): perfil cmspkcs7 (CMS, PKCS#7 y CAdES) con
 * BouncyCastle: SHA-256 con RSA, certificado del firmante y de la CA en la firma
 * y hora de firma como atributo firmado.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.DocumentType;

final class FirmaCms {

	private FirmaCms() {
	}

	static byte[] firmar(SmartSignRequest req, PrivateKeyEntry clave) throws Exception {
		byte[] datos = Plataforma.entrada(req, "InputBase64Data");
		return firmar(datos, clave, Boolean.TRUE.equals(req.campos.get("EnvelopingSignature"))).getEncoded();
	}

	/** Firma CMS de los datos, con ellos dentro o no. */
	static CMSSignedData firmar(byte[] datos, PrivateKeyEntry clave, boolean envolvente) throws Exception {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(clave.getPrivateKey()),
						(X509Certificate) clave.getCertificate()));
		gen.addCertificates(new JcaCertStore(Arrays.asList(clave.getCertificateChain())));
		return gen.generate(new CMSProcessableByteArray(datos), envolvente);
	}

	/**
	 * Verifica una firma CMS: la de SignatureBase64 sobre InputBase64Data, o la
	 * de InputBase64Data con los datos dentro. Devuelve los datos firmados si la
	 * petición los pide.
	 */
	static DocumentType verificar(SmartVerifyRequest req, List<Signature> firmas) throws Exception {
		byte[] firma = Plataforma.entrada(req, "SignatureBase64");
		byte[] datos = Plataforma.entrada(req, "InputBase64Data");
		if (firma == null) {
			firma = datos;
			datos = null;
		}
		CMSSignedData cms = datos != null ? new CMSSignedData(new CMSProcessableByteArray(datos), firma) : new CMSSignedData(firma);
		if (datos == null && cms.getSignedContent() != null) {
			datos = (byte[]) cms.getSignedContent().getContent();
		}
		verificar(cms, datos != null, firmas, Plataforma.VALIDA);
		if (datos != null && Boolean.FALSE.equals(req.campos.get("ExcludeSigningDocument"))) {
			return new DocumentType(null, Plataforma.base64(datos));
		}
		return null;
	}

	/** Añade el resultado de cada firmante; sin datos firmados ninguno es correcto. */
	static void verificar(CMSSignedData cms, boolean conDatos, List<Signature> firmas, String valida) throws Exception {
		for (SignerInformation firmante : cms.getSignerInfos().getSigners()) {
			Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(firmante.getSID());
			X509Certificate cert = certs.isEmpty() ? null : new JcaX509CertificateConverter().getCertificate(certs.iterator().next());
			boolean correcta;
			try {
				correcta = conDatos && cert != null && firmante.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
			} catch (Exception ex) {
				correcta = false;
			}
			firmas.add(Plataforma.resultado(cert, correcta, horaFirma(firmante), false, valida, null));
		}
	}

	private static Date horaFirma(SignerInformation firmante) {
		Attribute hora = firmante.getSignedAttributes() == null ? null : firmante.getSignedAttributes().get(CMSAttributes.signingTime);
		return hora == null ? null : Time.getInstance(hora.getAttrValues().getObjectAt(0)).getDate();
	}
}
