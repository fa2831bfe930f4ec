/*
 * Plataforma sustituta (stubs/): hace en el propio proceso el trabajo del
 * servidor de la Plataforma de Servicios de Seguridad de la Defensa (TrustedX)
 * que atiende las peticiones del SDK: claves, firma, verificación, actualización
 * de firmas y sellos de tiempo. No conecta
 * con ninguna URL.
 *
 * Claves: plataforma.p12 (PKCS#12, contraseña "plataforma"), hecho una vez con keytool:
 *   K="keytool -storetype PKCS12 -keystore plataforma.p12 -storepass plataforma -keypass plataforma"
 *   $K -genkeypair -alias ca -keyalg RSA -keysize 2048 -validity 7300 -ext bc:c \
 *      -dname "CN=CA Plataforma PSSDEF, O=Plataforma de Servicios de Seguridad, C=ES"
 *   y para cada alias A (firmante1, firmante2, tsa) con su DN y su EXT:
 *   $K -genkeypair -alias A -keyalg RSA -keysize 2048 -validity 3650 -dname DN
 *   $K -certreq -alias A | $K -gencert -alias ca -validity 3650 EXT -rfc > A.pem
 *   $K -importcert -alias A -file A.pem -noprompt
 *   firmante1: "CN=Firmante Uno, T=Jefe de Seccion, GIVENNAME=Ana, SURNAME=Garcia,
 *     SERIALNUMBER=12345678Z, EMAILADDRESS=ana.garcia@example.org, OU=Unidad de Firma,
 *     O=Ministerio de Defensa, C=ES", EXT: -ext ku:c=digitalSignature,nonRepudiation
 *   firmante2: "CN=Firmante Dos, OU=Unidad de Firma, O=Ministerio de Defensa, C=ES", el mismo EXT
 *   tsa: "CN=TSA Plataforma PSSDEF, O=Plataforma de Servicios de Seguridad, C=ES",
 *     EXT: -ext EKU:c=timeStamping
 * Revocados: plataforma.crl (PEM), hecha una vez con openssl y la clave "ca" sobre revocado.pem (de
 *   src/test/resources, emitido con -gencert): openssl ca -revoke revocado.pem; openssl ca -gencrl -crldays 7300
 *
 * Los campos que van por referencia se leen y escriben en la carpeta que indica
 * la propiedad del sistema pssdef.plataforma.referencias.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.AnyType;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.DocumentType;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.SignResponse;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.SignatureObject;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;

final class Plataforma {

	static final String EXITO = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
	static final String ERROR = "urn:oasis:names:tc:dss:1.0:resultmajor:RequesterError";
	static final String VALIDA = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments";
	static final String REVISIONES = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_RevisionsAddedAfterSignature";
	static final String INCORRECTA = "urn:oasis:names:tc:dss:1.0:resultminor:IncorrectSignature";
	static final String NO_CONFIABLE = "urn:oasis:names:tc:dss:1.0:resultminor:UntrustedKey:CA";
	static final String CADUCADO = "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Validity";
	static final String REVOCADO = "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Status";

	private static final char[] CLAVE_ALMACEN = "plataforma".toCharArray();
	private static final KeyStore ALMACEN = cargar();
	static final X509Certificate CA = (X509Certificate) claveAlmacen("ca").getCertificate();
	private static final X509CRL REVOCADOS = revocados();

	private Plataforma() {
	}

	private static KeyStore cargar() {
		try (InputStream in = Plataforma.class.getResourceAsStream("/plataforma.p12")) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(in, CLAVE_ALMACEN);
			return ks;
		} catch (Exception ex) {
			throw new IllegalStateException("No se puede cargar plataforma.p12", ex);
		}
	}

	/** La lista de revocación de la CA, comprobada con su clave. */
	private static X509CRL revocados() {
		try (InputStream in = Plataforma.class.getResourceAsStream("/plataforma.crl")) {
			X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(in);
			crl.verify(CA.getPublicKey());
			return crl;
		} catch (Exception ex) {
			throw new IllegalStateException("No se puede cargar plataforma.crl", ex);
		}
	}

	static PrivateKeyEntry claveAlmacen(String alias) {
		try {
			return (PrivateKeyEntry) ALMACEN.getEntry(alias, new KeyStore.PasswordProtection(CLAVE_ALMACEN));
		} catch (Exception ex) {
			throw new IllegalStateException("No hay clave " + alias, ex);
		}
	}

	/** La clave cuyo certificado tiene por sujeto el nombre dado. */
	static PrivateKeyEntry clave(String sujeto) throws Exception {
		if (sujeto != null) {
			X500Principal nombre = new X500Principal(sujeto);
			for (String alias : Collections.list(ALMACEN.aliases())) {
				X509Certificate cert = (X509Certificate) ALMACEN.getCertificate(alias);
				if (cert.getSubjectX500Principal().equals(nombre)) {
					return claveAlmacen(alias);
				}
			}
		}
		throw new IllegalArgumentException("No hay ninguna clave de firma con el nombre: " + sujeto);
	}

	static SmartSignResponse firmar(SmartSignRequest req) {
		SmartSignResponse resp = new SmartSignResponse();
		try {
			PrivateKeyEntry clave = clave((String) req.campos.get("KeySubjectName"));
			String perfil = (String) req.campos.get("Profile");
			if ("cmspkcs7".equals(perfil)) {
				byte[] firma = FirmaCms.firmar(req, clave);
				salida(req, resp, "SignatureBase64", firma);
				resp.internalObject = new SignResponse(new AnyType(null, null, null), new SignatureObject(base64(firma), null));
			} else if ("pdf".equals(perfil)) {
				byte[] pdf = FirmaPdf.firmar(req, clave);
				salida(req, resp, "DocumentWithSignaturePdf", pdf);
				resp.internalObject = new SignResponse(new AnyType(new DocumentType(pdf, null), null, null), null);
			} else if ("xades".equals(perfil) || "wss".equals(perfil)) {
				byte[] xml = FirmaXml.firmar(req, clave);
				boolean documento = FirmaXml.devuelveDocumento(req);
				String campo = documento ? "DocumentWithSignatureXml" : "SignatureXml";
				if (Boolean.TRUE.equals(req.campos.get("XmlReturnBase64"))) {
					salida(req, resp, campo + "Base64", xml);
				} else {
					resp.salidas.put(campo, new String(xml, StandardCharsets.UTF_8));
				}
				resp.internalObject = documento ? new SignResponse(new AnyType(new DocumentType(xml, null), null, null), null)
						: new SignResponse(new AnyType(null, null, null), new SignatureObject(null, base64(xml)));
			} else {
				throw new IllegalArgumentException("Perfil de firma no servido: " + perfil);
			}
			resp.resultMajor = EXITO;
		} catch (Exception ex) {
			error(resp, ex);
		}
		return resp;
	}

	static SmartVerifyResponse verificar(SmartVerifyRequest req) {
		SmartVerifyResponse resp = new SmartVerifyResponse();
		try {
			String perfil = (String) req.campos.get("Profile");
			if ("dr".equals(req.servicio)) {
				// la actualización toma el tipo de firma de los campos de entrada
				perfil = req.campos.containsKey("InputPdfBase64Data") ? "pdf"
						: req.campos.containsKey("SignatureBase64") ? "cmspkcs7" : "xades";
			}
			DocumentType documento;
			if ("cmspkcs7".equals(perfil)) {
				documento = FirmaCms.verificar(req, resp.firmas);
			} else if ("pdf".equals(perfil)) {
				documento = null;
				FirmaPdf.verificar(req, resp.firmas);
			} else if ("xades".equals(perfil) || "wss".equals(perfil)) {
				documento = FirmaXml.verificar(req, resp.firmas);
			} else if ("certstatus".equals(perfil)) {
				documento = null;
				X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(entrada(req, "SignatureBase64")));
				resp.firmas.add(resultado(cert, true, null, false, VALIDA,
						Boolean.TRUE.equals(req.campos.get("AddAdditionalInfoValues")) ? InformacionCertificado.xml(cert) : null));
			} else {
				throw new IllegalArgumentException("Perfil de verificación no servido: " + perfil);
			}
			if (resp.firmas.isEmpty()) {
				throw new IllegalArgumentException("No se ha encontrado ninguna firma");
			}
			resp.resultMajor = EXITO;
			resp.resultMinor = VALIDA;
			resp.resultMessage = "Todas las firmas son válidas";
			for (Signature firma : resp.firmas) {
				if (!VALIDA.equals(firma.getResultMinor()) && !REVISIONES.equals(firma.getResultMinor())) {
					resp.resultMinor = firma.getResultMinor();
					resp.resultMessage = firma.getResultMessage();
					break;
				}
			}
			resp.internalObject = new VerifyResponse(new AnyType(null, documento, null));
			if ("dr".equals(req.servicio) && VALIDA.equals(resp.resultMinor)) {
				actualizar(req, resp, perfil);
			}
		} catch (Exception ex) {
			error(resp, ex);
		}
		return resp;
	}

	/**
	 * Actualiza las firmas ya verificadas, al nivel que pide la petición
	 * (updatesig por defecto), y deja el resultado en las salidas.
	 */
	private static void actualizar(SmartVerifyRequest req, SmartVerifyResponse resp, String perfil) throws Exception {
		String nivel = (String) req.campos.getOrDefault("ReturnUpdatedSignature", "updatesig");
		X500Principal filtro = req.seleccion == null || req.seleccion.includeFilterSubjectName == null ? null
				: new X500Principal(req.seleccion.includeFilterSubjectName);
		if ("pdf".equals(perfil)) {
			boolean seleccionada = filtro == null
					|| resp.firmas.stream().anyMatch(firma -> filtro.equals(new X500Principal(firma.getSignerIdentity())));
			byte[] pdf = seleccionada ? FirmaPdf.actualizar(req, nivel) : entrada(req, "InputPdfBase64Data");
			salida(req, resp, "DocumentWithSignaturePdf", pdf);
			resp.internalObject = new VerifyResponse(new AnyType(new DocumentType(pdf, null), null, null));
		} else if ("cmspkcs7".equals(perfil)) {
			byte[] firma = FirmaCms.sellar(FirmaCms.leer(req), nivel, filtro).getEncoded();
			salida(req, resp, "SignatureBase64", firma);
			resp.internalObject = new VerifyResponse(new AnyType(null, null, new SignResponse(null, new SignatureObject(base64(firma), null))));
		} else if (req.campos.containsKey("SignatureXmlBase64")) {
			byte[] firma = FirmaXml.actualizar(req, nivel, filtro);
			salida(req, resp, "SignatureXmlBase64", firma);
			resp.internalObject = new VerifyResponse(new AnyType(null, null, new SignResponse(null, new SignatureObject(null, base64(firma)))));
		} else {
			byte[] xml = FirmaXml.actualizar(req, nivel, filtro);
			salida(req, resp, "DocumentWithSignatureXmlBase64", xml);
			resp.internalObject = new VerifyResponse(new AnyType(new DocumentType(xml, null), null, null));
		}
	}

	/**
	 * Resultado de una firma: incorrecta, de un certificado que no emitió la CA
	 * de la plataforma, revocado o fuera de su validez, o válida con el resultado dado;
	 * con la información adicional dada.
	 */
	static Signature resultado(X509Certificate cert, boolean correcta, Date fecha, boolean sello, String valida, String informacion) {
		String menor = valida;
		String mensaje = "Firma válida";
		if (!correcta || cert == null) {
			menor = INCORRECTA;
			mensaje = "La firma no corresponde a los datos firmados";
		} else if (!emitidoPorCa(cert)) {
			menor = NO_CONFIABLE;
			mensaje = "El certificado no ha sido emitido por la CA de la plataforma";
		} else if (REVOCADOS.isRevoked(cert)) {
			menor = REVOCADO;
			mensaje = "El certificado está revocado";
		} else if (!vigente(cert)) {
			menor = CADUCADO;
			mensaje = "El certificado está fuera de su periodo de validez";
		}
		return new Signature(cert == null ? null : cert.getSubjectX500Principal().toString(), fecha, sello, menor, mensaje, informacion);
	}

	static boolean emitidoPorCa(X509Certificate cert) {
		try {
			cert.verify(CA.getPublicKey());
			return cert.getIssuerX500Principal().equals(CA.getSubjectX500Principal());
		} catch (Exception ex) {
			return false;
		}
	}

	static boolean vigente(X509Certificate cert) {
		try {
			cert.checkValidity();
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	private static void error(SmartResponse resp, Exception ex) {
		resp.resultMajor = ERROR;
		resp.resultMinor = null;
		resp.resultMessage = ex.getMessage() != null ? ex.getMessage() : ex.toString();
	}

	static String base64(byte[] datos) {
		return Base64.getEncoder().encodeToString(datos);
	}

	/** Carpeta de los ficheros por referencia. */
	static File carpetaReferencias() throws IOException {
		String carpeta = System.getProperty("pssdef.plataforma.referencias");
		if (carpeta == null) {
			throw new IOException("Carpeta de referencias no configurada (pssdef.plataforma.referencias)");
		}
		return new File(carpeta);
	}

	/** Un campo de entrada: su contenido, leído del fichero si va por referencia. */
	static byte[] entrada(SmartRequest req, String campo) throws IOException {
		byte[] valor = (byte[]) req.campos.get(campo);
		if (valor != null && req.ficheros.contains(campo)) {
			return Files.readAllBytes(new File(carpetaReferencias(), new String(valor, StandardCharsets.UTF_8)).toPath());
		}
		return valor;
	}

	/** Un campo de salida: el contenido en base64, o en un fichero nuevo si va por referencia. */
	static void salida(SmartRequest req, SmartResponse resp, String campo, byte[] contenido) throws IOException {
		if (req.ficheros.contains(campo)) {
			File fichero = File.createTempFile("salida", null, carpetaReferencias());
			Files.write(fichero.toPath(), contenido);
			contenido = fichero.getName().getBytes(StandardCharsets.UTF_8);
		}
		resp.salidas.put(campo, base64(contenido));
	}
}
