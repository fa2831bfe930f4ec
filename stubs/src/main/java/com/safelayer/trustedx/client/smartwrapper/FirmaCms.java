/*
 * Plataforma sustituta (stubs/): perfil cmspkcs7 (CMS, PKCS#7 y CAdES) con
 * BouncyCastle: SHA-256 con RSA, certificado del firmante y de la CA en la firma
 * y hora de firma como atributos firmados, y en CAdES también el certificado
 * del firmante (signing-certificate-v2); sellos de tiempo de la firma y de
 * archivo como atributos no firmados.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.DocumentType;

final class FirmaCms {

	private static final ASN1ObjectIdentifier SELLO_FIRMA = PKCSObjectIdentifiers.id_aa_signatureTimeStampToken;
	private static final ASN1ObjectIdentifier SELLO_ARCHIVO = PKCSObjectIdentifiers.id_aa_ets_archiveTimestamp;

	private FirmaCms() {
	}

	static byte[] firmar(SmartSignRequest req, PrivateKeyEntry clave) throws Exception {
		byte[] datos = Plataforma.entrada(req, "InputBase64Data");
		return firmar(datos, clave, Boolean.TRUE.equals(req.campos.get("EnvelopingSignature")), req).getEncoded();
	}

	/** Firma CMS de los datos, con ellos dentro o no, sellada si la petición pide ES-T. */
	static CMSSignedData firmar(byte[] datos, PrivateKeyEntry clave, boolean envolvente, SmartSignRequest req) throws Exception {
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		X509Certificate cert = (X509Certificate) clave.getCertificate();
		JcaSignerInfoGeneratorBuilder firmante = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
		if ("cades".equals(req.campos.get("SignatureType"))) {
			firmante.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(
					new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(certificadoFirma(cert))))));
		}
		gen.addSignerInfoGenerator(firmante.build(new JcaContentSignerBuilder("SHA256withRSA").build(clave.getPrivateKey()), cert));
		gen.addCertificates(new JcaCertStore(Arrays.asList(clave.getCertificateChain())));
		CMSSignedData cms = gen.generate(new CMSProcessableByteArray(datos), envolvente);
		return "ES-T".equals(req.campos.get("SignatureFormat")) ? sellar(cms, "ES-T", null) : cms;
	}

	/** signing-certificate-v2: huella SHA-256, emisor y número de serie del certificado. */
	private static SigningCertificateV2 certificadoFirma(X509Certificate cert) throws Exception {
		IssuerSerial emisor = new IssuerSerial(new GeneralNames(new GeneralName(
				X500Name.getInstance(cert.getIssuerX500Principal().getEncoded()))), cert.getSerialNumber());
		return new SigningCertificateV2(new ESSCertIDv2(Sellos.huella(cert.getEncoded()), emisor));
	}

	/** La firma de SignatureBase64 sobre InputBase64Data, o la de InputBase64Data con los datos dentro. */
	static CMSSignedData leer(SmartVerifyRequest req) throws Exception {
		byte[] firma = Plataforma.entrada(req, "SignatureBase64");
		byte[] datos = Plataforma.entrada(req, "InputBase64Data");
		if (firma == null) {
			return new CMSSignedData(datos);
		}
		return datos != null ? new CMSSignedData(new CMSProcessableByteArray(datos), firma) : new CMSSignedData(firma);
	}

	/** Verifica una firma CMS. Devuelve los datos firmados si la petición los pide. */
	static DocumentType verificar(SmartVerifyRequest req, List<Signature> firmas) throws Exception {
		CMSSignedData cms = leer(req);
		byte[] datos = cms.getSignedContent() == null ? null : (byte[]) cms.getSignedContent().getContent();
		verificar(cms, datos != null, firmas, Plataforma.VALIDA);
		if (datos != null && Boolean.FALSE.equals(req.campos.get("ExcludeSigningDocument"))) {
			return new DocumentType(null, Plataforma.base64(datos));
		}
		return null;
	}

	/**
	 * Añade el resultado de cada firmante; sin datos firmados ninguno es
	 * correcto. Con sello de tiempo de la firma, la hora es la del sello.
	 */
	static void verificar(CMSSignedData cms, boolean conDatos, List<Signature> firmas, String valida) throws Exception {
		for (SignerInformation firmante : cms.getSignerInfos().getSigners()) {
			X509Certificate cert = certificado(cms, firmante);
			boolean correcta;
			try {
				correcta = conDatos && cert != null && firmante.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
			} catch (Exception ex) {
				correcta = false;
			}
			Date fecha = horaFirma(firmante);
			Attribute sello = firmante.getUnsignedAttributes() == null ? null : firmante.getUnsignedAttributes().get(SELLO_FIRMA);
			if (sello != null) {
				TimeStampToken tst = new TimeStampToken(ContentInfo.getInstance(sello.getAttrValues().getObjectAt(0)));
				correcta &= Sellos.comprobar(tst, firmante.getSignature()) != null;
				fecha = tst.getTimeStampInfo().getGenTime();
			}
			firmas.add(Plataforma.resultado(cert, correcta, fecha, sello != null, valida, null));
		}
	}

	/** Sella los firmantes seleccionados (todos, sin filtro) al nivel dado. */
	static CMSSignedData sellar(CMSSignedData cms, String nivel, X500Principal filtro) throws Exception {
		List<SignerInformation> firmantes = new ArrayList<>();
		for (SignerInformation firmante : cms.getSignerInfos().getSigners()) {
			if (filtro == null || filtro.equals(certificado(cms, firmante).getSubjectX500Principal())) {
				firmante = sellar(firmante, nivel);
			}
			firmantes.add(firmante);
		}
		return CMSSignedData.replaceSigners(cms, new SignerInformationStore(firmantes));
	}

	/** Añade el sello de la firma si falta y el de archivo si el nivel lo pide. */
	private static SignerInformation sellar(SignerInformation firmante, String nivel) throws Exception {
		AttributeTable atributos = firmante.getUnsignedAttributes() != null ? firmante.getUnsignedAttributes()
				: new AttributeTable(new ASN1EncodableVector());
		boolean conSello = atributos.get(SELLO_FIRMA) != null;
		if (!conSello) {
			atributos = atributos.add(SELLO_FIRMA, Sellos.sellar(firmante.getSignature()).toCMSSignedData().toASN1Structure());
			firmante = SignerInformation.replaceUnsignedAttributes(firmante, atributos);
		}
		if (Sellos.archivo(nivel, conSello)) {
			atributos = atributos.add(SELLO_ARCHIVO, Sellos.sellar(firmante.toASN1Structure().getEncoded()).toCMSSignedData().toASN1Structure());
			firmante = SignerInformation.replaceUnsignedAttributes(firmante, atributos);
		}
		return firmante;
	}

	private static X509Certificate certificado(CMSSignedData cms, SignerInformation firmante) throws Exception {
		Collection<X509CertificateHolder> certs = cms.getCertificates().getMatches(firmante.getSID());
		return certs.isEmpty() ? null : new JcaX509CertificateConverter().getCertificate(certs.iterator().next());
	}

	private static Date horaFirma(SignerInformation firmante) {
		Attribute hora = firmante.getSignedAttributes() == null ? null : firmante.getSignedAttributes().get(CMSAttributes.signingTime);
		return hora == null ? null : Time.getInstance(hora.getAttrValues().getObjectAt(0)).getDate();
	}
}
