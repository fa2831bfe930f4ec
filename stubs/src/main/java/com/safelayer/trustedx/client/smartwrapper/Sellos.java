/*
 * Plataforma sustituta (stubs/): autoridad de sellado de tiempo (RFC 3161) con
 * el TimeStampTokenGenerator de BouncyCastle y la clave "tsa" del almacén.
 */
package com.safelayer.trustedx.client.smartwrapper;

import java.math.BigInteger;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

final class Sellos {

	/** Política de sellado (ETSI, TSA de referencia). */
	private static final ASN1ObjectIdentifier POLITICA = new ASN1ObjectIdentifier("0.4.0.2023.1.1");
	private static final PrivateKeyEntry TSA = Plataforma.claveAlmacen("tsa");

	private Sellos() {
	}

	/** Sello de tiempo de los datos (huella SHA-256). */
	static TimeStampToken sellar(byte[] datos) throws Exception {
		X509Certificate cert = (X509Certificate) TSA.getCertificate();
		TimeStampTokenGenerator generador = new TimeStampTokenGenerator(
				new JcaSimpleSignerInfoGeneratorBuilder().build("SHA256withRSA", TSA.getPrivateKey(), cert),
				new JcaDigestCalculatorProviderBuilder().build().get(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256)),
				POLITICA);
		generador.addCertificates(new JcaCertStore(Arrays.asList(TSA.getCertificateChain())));
		TimeStampRequestGenerator peticion = new TimeStampRequestGenerator();
		peticion.setCertReq(true);
		return generador.generate(peticion.generate(TSPAlgorithms.SHA256, huella(datos)), new BigInteger(64, new SecureRandom()), new Date());
	}

	/**
	 * El certificado de la TSA si el sello es de los datos y está firmado con
	 * él, emitido por la CA de la plataforma; si no, null.
	 */
	static X509Certificate comprobar(TimeStampToken sello, byte[] datos) {
		try {
			X509CertificateHolder titular = (X509CertificateHolder) sello.getCertificates().getMatches(sello.getSID()).iterator().next();
			X509Certificate cert = new JcaX509CertificateConverter().getCertificate(titular);
			sello.validate(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
			return Plataforma.emitidoPorCa(cert)
					&& MessageDigest.isEqual(sello.getTimeStampInfo().getMessageImprintDigest(), huella(datos)) ? cert : null;
		} catch (Exception ex) {
			return null;
		}
	}

	/** ¿Añade la actualización al nivel dado un sello de archivo? */
	static boolean archivo(String nivel, boolean conSello) {
		return "ES-A".equals(nivel) || ("updatesig".equals(nivel) && conSello);
	}

	/** Huella SHA-256 de los datos. */
	static byte[] huella(byte[] datos) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest(datos);
	}
}
