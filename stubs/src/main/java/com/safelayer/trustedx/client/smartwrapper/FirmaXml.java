/*
 * Plataforma sustituta (stubs/): perfiles xades (también xml, con NoAdES) y wss
 * con javax.xml.crypto.dsig: RSA-SHA256 y KeyInfo con el certificado del
 * firmante; en xades, propiedades XAdES-BES con la hora de firma y el
 * certificado del firmante y, sin firmar, los sellos de tiempo de la firma y
 * de archivo.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;
import javax.xml.XMLConstants;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.OctetStreamData;
import javax.xml.crypto.URIDereferencer;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.crypto.dsig.spec.XPathFilterParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.DocumentType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class FirmaXml {

	static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
	private static final String XADES141 = "http://uri.etsi.org/01903/v1.4.1#";
	private static final String WSSE = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
	/** URI de la referencia de una firma detached sin XML_REFURI. */
	private static final String REFERENCIA_POR_DEFECTO = "documento.xml";
	private static final XMLSignatureFactory FABRICA = XMLSignatureFactory.getInstance("DOM");

	private FirmaXml() {
	}

	/** ¿Devuelve la firma el documento firmado (enveloped, wss) o la firma sola? */
	static boolean devuelveDocumento(SmartSignRequest req) {
		return "wss".equals(req.campos.get("Profile")) || "enveloped".equals(req.campos.getOrDefault("SignaturePlacement", "enveloped"));
	}

	/** Firma XML: el documento firmado (enveloped, wss) o la firma (detached, enveloping). */
	static byte[] firmar(SmartSignRequest req, PrivateKeyEntry clave) throws Exception {
		byte[] entrada = Plataforma.entrada(req, "InputXmlBase64");
		Document doc = leer(entrada);
		String id = UUID.randomUUID().toString();
		DigestMethod sha256 = FABRICA.newDigestMethod(DigestMethod.SHA256, null);
		List<Reference> referencias = new ArrayList<>();
		List<XMLObject> objetos = new ArrayList<>();
		Document destino = doc;
		Node padre;
		Node siguiente = null;
		URIDereferencer dereferenciador = null;
		boolean wss = "wss".equals(req.campos.get("Profile"));
		String ubicacion = (String) req.campos.getOrDefault("SignaturePlacement", "enveloped");
		if (wss) {
			Element sobre = doc.getDocumentElement();
			Element cabecera = hijo(sobre, sobre.getNamespaceURI(), sobre.getPrefix(), "Header", sobre.getFirstChild());
			padre = hijo(cabecera, WSSE, "wsse", "Security", null);
			referencias.add(referenciaEnvuelta(doc, "/", sha256));
		} else if (ubicacion.equals("enveloped")) {
			padre = nodo(doc, (String) req.campos.get("XmlEnvelopedXPathFirstChildOf"));
			siguiente = padre.getFirstChild();
			referencias.add(referenciaEnvuelta(doc, (String) req.campos.get("XmlNodeToSign"), sha256));
		} else {
			destino = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			padre = destino;
			if (ubicacion.equals("detached")) {
				String uri = (String) req.campos.getOrDefault("InputRefUri", REFERENCIA_POR_DEFECTO);
				referencias.add(FABRICA.newReference(uri, sha256));
				dereferenciador = dereferenciador(entrada);
			} else {
				// escrito y leído de nuevo, el nodo lleva declarados los espacios de nombres que usa
				Node firmado = destino.importNode(leer(escribir(nodo(doc, (String) req.campos.get("XmlNodeToSign")))).getDocumentElement(), true);
				objetos.add(FABRICA.newXMLObject(Collections.singletonList(new DOMStructure(firmado)), "Object-" + id, null, null));
				referencias.add(FABRICA.newReference("#Object-" + id, sha256));
			}
		}
		X509Certificate cert = (X509Certificate) clave.getCertificate();
		if (!wss && !"NoAdES".equals(req.campos.get("SignatureFormat"))) {
			objetos.add(FABRICA.newXMLObject(Collections.singletonList(new DOMStructure(propiedadesXades(destino, id, cert))), null, null, null));
			referencias.add(FABRICA.newReference("#SignedProperties-" + id, sha256, null, "http://uri.etsi.org/01903#SignedProperties", null));
		}
		KeyInfoFactory kif = FABRICA.getKeyInfoFactory();
		KeyInfo keyInfo = kif.newKeyInfo(Collections.singletonList(kif.newX509Data(Collections.singletonList(cert))));
		XMLSignature firma = FABRICA.newXMLSignature(FABRICA.newSignedInfo(
				FABRICA.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
				FABRICA.newSignatureMethod(SignatureMethod.RSA_SHA256, null), referencias), keyInfo, objetos, "Signature-" + id, null);
		DOMSignContext contexto = siguiente != null ? new DOMSignContext(clave.getPrivateKey(), padre, siguiente)
				: new DOMSignContext(clave.getPrivateKey(), padre);
		contexto.setDefaultNamespacePrefix("ds");
		if (dereferenciador != null) {
			contexto.setURIDereferencer(dereferenciador);
		}
		firma.sign(contexto);
		if ("ES-T".equals(req.campos.get("SignatureFormat"))) {
			NodeList firmas = destino.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
			for (int i = 0; i < firmas.getLength(); i++) {
				if (("Signature-" + id).equals(((Element) firmas.item(i)).getAttribute("Id"))) {
					sellar((Element) firmas.item(i), "ES-T");
				}
			}
		}
		return escribir(destino);
	}

	/**
	 * Sella las firmas seleccionadas (todas, sin filtro) del documento o de la
	 * firma separada, al nivel dado.
	 */
	static byte[] actualizar(SmartVerifyRequest req, String nivel, X500Principal filtro) throws Exception {
		byte[] separada = Plataforma.entrada(req, "SignatureXmlBase64");
		Document doc = leer(separada != null ? separada : Plataforma.entrada(req, "InputXmlBase64"));
		NodeList firmas = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		for (int i = 0; i < firmas.getLength(); i++) {
			Element firma = (Element) firmas.item(i);
			String cert = primero(firma, XMLSignature.XMLNS, "X509Certificate").getTextContent();
			X509Certificate firmante = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(Base64.getMimeDecoder().decode(cert)));
			if (filtro == null || filtro.equals(firmante.getSubjectX500Principal())) {
				sellar(firma, nivel);
			}
		}
		return escribir(doc);
	}

	/**
	 * Añade a las propiedades no firmadas el sello de la firma (sobre el valor de
	 * ds:SignatureValue) si falta, y uno de archivo (sobre la firma) si el nivel
	 * lo pide.
	 */
	private static void sellar(Element firma, String nivel) throws Exception {
		Document doc = firma.getOwnerDocument();
		Element propiedades = primero(firma, XADES, "QualifyingProperties");
		if (propiedades == null) {
			Element objeto = (Element) firma.appendChild(doc.createElementNS(XMLSignature.XMLNS, firma.getPrefix() + ":Object"));
			propiedades = hijo(objeto, XADES, "xades", "QualifyingProperties", null);
			propiedades.setAttributeNS(null, "Target", "#" + firma.getAttribute("Id"));
		}
		Element noFirmadas = hijo(hijo(propiedades, XADES, "xades", "UnsignedProperties", null),
				XADES, "xades", "UnsignedSignatureProperties", null);
		boolean conSello = primero(noFirmadas, XADES, "SignatureTimeStamp") != null;
		if (!conSello) {
			sello(hijo(noFirmadas, XADES, "xades", "SignatureTimeStamp", null), valorFirma(firma));
		}
		if (Sellos.archivo(nivel, conSello)) {
			sello((Element) noFirmadas.appendChild(doc.createElementNS(XADES141, "xades141:ArchiveTimeStamp")), escribir(firma));
			((Element) noFirmadas.getLastChild()).setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xades141", XADES141);
		}
	}

	private static void sello(Element sello, byte[] datos) throws Exception {
		sello.appendChild(sello.getOwnerDocument().createElementNS(XADES, "xades:EncapsulatedTimeStamp"))
				.setTextContent(Plataforma.base64(Sellos.sellar(datos).getEncoded()));
	}

	private static byte[] valorFirma(Element firma) {
		return Base64.getMimeDecoder().decode(primero(firma, XMLSignature.XMLNS, "SignatureValue").getTextContent());
	}

	private static Element primero(Element padre, String ns, String nombre) {
		return (Element) padre.getElementsByTagNameNS(ns, nombre).item(0);
	}

	/**
	 * Referencia al nodo firmado de una firma enveloped ("/", todo el documento),
	 * sin ninguna de las firmas que contenga, para que otra firma posterior no
	 * invalide esta.
	 */
	private static Reference referenciaEnvuelta(Document doc, String xpath, DigestMethod sha256) throws Exception {
		String uri = "";
		if (xpath != null && !xpath.equals("/")) {
			Element elemento = (Element) nodo(doc, xpath);
			if (elemento.getAttribute("Id").isEmpty()) {
				elemento.setAttributeNS(null, "Id", "Firmado-" + UUID.randomUUID());
			}
			elemento.setIdAttributeNS(null, "Id", true);
			uri = "#" + elemento.getAttribute("Id");
		}
		List<Transform> transformaciones = new ArrayList<>();
		transformaciones.add(FABRICA.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null));
		transformaciones.add(FABRICA.newTransform(Transform.XPATH, new XPathFilterParameterSpec(
				"not(ancestor-or-self::ds:Signature)", Collections.singletonMap("ds", XMLSignature.XMLNS))));
		return FABRICA.newReference(uri, sha256, transformaciones, null, null);
	}

	/** QualifyingProperties XAdES-BES con la hora de firma y el certificado del firmante. */
	private static Element propiedadesXades(Document doc, String id, X509Certificate cert) throws Exception {
		Element propiedades = doc.createElementNS(XADES, "xades:QualifyingProperties");
		propiedades.setAttributeNS(null, "Target", "#Signature-" + id);
		Element firmadas = (Element) propiedades.appendChild(doc.createElementNS(XADES, "xades:SignedProperties"));
		firmadas.setAttributeNS(null, "Id", "SignedProperties-" + id);
		firmadas.setIdAttributeNS(null, "Id", true);
		Node propiedadesFirma = firmadas.appendChild(doc.createElementNS(XADES, "xades:SignedSignatureProperties"));
		propiedadesFirma.appendChild(doc.createElementNS(XADES, "xades:SigningTime")).setTextContent(Instant.now().toString());
		Node certificado = propiedadesFirma.appendChild(doc.createElementNS(XADES, "xades:SigningCertificate"))
				.appendChild(doc.createElementNS(XADES, "xades:Cert"));
		Node huella = certificado.appendChild(doc.createElementNS(XADES, "xades:CertDigest"));
		((Element) huella.appendChild(doc.createElementNS(XMLSignature.XMLNS, "ds:DigestMethod")))
				.setAttributeNS(null, "Algorithm", DigestMethod.SHA256);
		huella.appendChild(doc.createElementNS(XMLSignature.XMLNS, "ds:DigestValue"))
				.setTextContent(Plataforma.base64(Sellos.huella(cert.getEncoded())));
		Node emisor = certificado.appendChild(doc.createElementNS(XADES, "xades:IssuerSerial"));
		emisor.appendChild(doc.createElementNS(XMLSignature.XMLNS, "ds:X509IssuerName"))
				.setTextContent(cert.getIssuerX500Principal().getName());
		emisor.appendChild(doc.createElementNS(XMLSignature.XMLNS, "ds:X509SerialNumber"))
				.setTextContent(cert.getSerialNumber().toString());
		return propiedades;
	}

	/**
	 * Verifica cada ds:Signature del documento, o de la firma separada sobre el
	 * documento. Devuelve el documento si la petición lo pide.
	 */
	static DocumentType verificar(SmartVerifyRequest req, List<Signature> firmas) throws Exception {
		byte[] documento = Plataforma.entrada(req, "InputXmlBase64");
		byte[] separada = Plataforma.entrada(req, "SignatureXmlBase64");
		Document doc = leer(separada != null ? separada : documento);
		NodeList conId = (NodeList) XPathFactory.newInstance().newXPath().evaluate("//*[@Id]", doc, XPathConstants.NODESET);
		for (int i = 0; i < conId.getLength(); i++) {
			((Element) conId.item(i)).setIdAttributeNS(null, "Id", true);
		}
		NodeList lista = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		for (int i = 0; i < lista.getLength(); i++) {
			Element elemento = (Element) lista.item(i);
			X509Certificate[] cert = new X509Certificate[1];
			DOMValidateContext contexto = new DOMValidateContext(selector(cert), elemento);
			if (separada != null && documento != null) {
				contexto.setURIDereferencer(dereferenciador(documento));
			}
			boolean correcta;
			try {
				correcta = FABRICA.unmarshalXMLSignature(contexto).validate(contexto);
			} catch (Exception ex) {
				correcta = false;
			}
			Date fecha = horaFirma(elemento);
			Element sello = primero(elemento, XADES, "SignatureTimeStamp");
			if (sello != null) {
				TimeStampToken tst = new TimeStampToken(new CMSSignedData(
						Base64.getMimeDecoder().decode(primero(sello, XADES, "EncapsulatedTimeStamp").getTextContent())));
				correcta &= Sellos.comprobar(tst, valorFirma(elemento)) != null;
				fecha = tst.getTimeStampInfo().getGenTime();
			}
			firmas.add(Plataforma.resultado(cert[0], correcta, fecha, sello != null, Plataforma.VALIDA, null));
		}
		if (documento != null && "base64".equals(req.campos.get("ReturnSigningDocument"))) {
			return new DocumentType(documento, null);
		}
		return null;
	}

	private static Date horaFirma(Element firma) {
		NodeList hora = firma.getElementsByTagNameNS(XADES, "SigningTime");
		return hora.getLength() == 0 ? null : Date.from(Instant.parse(hora.item(0).getTextContent().trim()));
	}

	/** Toma la clave del certificado de KeyInfo y guarda el certificado. */
	private static KeySelector selector(X509Certificate[] cert) {
		return new KeySelector() {
			@Override
			public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, javax.xml.crypto.AlgorithmMethod metodo,
					javax.xml.crypto.XMLCryptoContext contexto) {
				for (Object dato : keyInfo.getContent()) {
					if (dato instanceof X509Data) {
						for (Object contenido : ((X509Data) dato).getContent()) {
							if (contenido instanceof X509Certificate) {
								cert[0] = (X509Certificate) contenido;
								Key clave = cert[0].getPublicKey();
								return () -> clave;
							}
						}
					}
				}
				cert[0] = null;
				return () -> null;
			}
		};
	}

	/** Resuelve las referencias externas de una firma detached al documento dado. */
	private static URIDereferencer dereferenciador(byte[] documento) {
		return (referencia, contexto) -> {
			String uri = referencia.getURI();
			if (uri != null && !uri.isEmpty() && !uri.startsWith("#")) {
				return new OctetStreamData(new ByteArrayInputStream(documento), uri, null);
			}
			return FABRICA.getURIDereferencer().dereference(referencia, contexto);
		};
	}

	/** El nodo que selecciona la expresión XPath; "/" (o ninguna), el elemento raíz. */
	private static Node nodo(Document doc, String xpath) throws Exception {
		if (xpath == null || xpath.equals("/")) {
			return doc.getDocumentElement();
		}
		Node nodo = (Node) XPathFactory.newInstance().newXPath().evaluate(xpath, doc, XPathConstants.NODE);
		if (nodo == null) {
			throw new IllegalArgumentException("Ningún nodo responde a " + xpath);
		}
		return nodo;
	}

	/** El hijo con ese nombre, creado delante de <code>antes</code> si falta. */
	private static Element hijo(Element padre, String ns, String prefijo, String nombre, Node antes) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (nombre.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
				return (Element) n;
			}
		}
		Element nuevo = padre.getOwnerDocument().createElementNS(ns, prefijo + ":" + nombre);
		nuevo.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefijo, ns);
		return (Element) padre.insertBefore(nuevo, antes);
	}

	static Document leer(byte[] xml) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		fabrica.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return fabrica.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
	}

	static byte[] escribir(Node nodo) throws Exception {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(nodo), new StreamResult(salida));
		return salida.toByteArray();
	}
}
