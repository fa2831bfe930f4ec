/*
 * Plataforma sustituta (stubs/): perfil pdf con PDFBox: firma PDF
 * (Adobe.PPKLite, adbe.pkcs7.detached) con la firma CMS de FirmaCms, añadida en
 * una actualización incremental; sellos de documento (ETSI.RFC3161).
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.tsp.TimeStampToken;

final class FirmaPdf {

	/** Subfiltro de los sellos de documento. */
	private static final COSName SELLO = COSName.getPDFName("ETSI.RFC3161");

	private FirmaPdf() {
	}

	/** Firma el PDF de la petición; la información de firma, si la hay, va como motivo. */
	static byte[] firmar(SmartSignRequest req, PrivateKeyEntry clave) throws Exception {
		byte[] pdf = req.campos.containsKey("InputPdfBase64Data") ? Plataforma.entrada(req, "InputPdfBase64Data")
				: Plataforma.entrada(req, "InputBase64Data");
		PDSignature firma = new PDSignature();
		firma.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
		firma.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
		firma.setSignDate(Calendar.getInstance());
		firma.setReason((String) req.campos.get("PdfSignatureInfo"));
		return anadir(pdf, firma, contenido -> FirmaCms.firmar(contenido, clave, false, req).getEncoded());
	}

	/**
	 * Verifica cada firma del PDF, y cada sello de documento con la TSA como
	 * firmante: la de una revisión a la que sigue otra es
	 * ValidSignature_RevisionsAddedAfterSignature si es válida.
	 */
	static void verificar(SmartVerifyRequest req, List<Signature> firmas) throws Exception {
		byte[] pdf = Plataforma.entrada(req, "InputPdfBase64Data");
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			for (PDSignature firma : doc.getSignatureDictionaries()) {
				int[] rango = firma.getByteRange();
				String valida = rango[2] + rango[3] < pdf.length ? Plataforma.REVISIONES : Plataforma.VALIDA;
				// el hueco de /Contents se rellena con ceros tras la firma: se lee solo el primer objeto
				ContentInfo contenido = ContentInfo.getInstance(new ASN1InputStream(firma.getContents(pdf)).readObject());
				if (SELLO.getName().equals(firma.getSubFilter())) {
					TimeStampToken sello = new TimeStampToken(contenido);
					X509Certificate tsa = Sellos.comprobar(sello, firma.getSignedContent(pdf));
					firmas.add(Plataforma.resultado(tsa, tsa != null, sello.getTimeStampInfo().getGenTime(), true, valida, null));
				} else {
					CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(firma.getSignedContent(pdf)), contenido);
					FirmaCms.verificar(cms, true, firmas, valida);
				}
			}
		}
	}

	/**
	 * Sella el documento (sello de documento ETSI.RFC3161 en una actualización
	 * incremental) si no tiene sello, y otra vez si el nivel pide archivo.
	 */
	static byte[] actualizar(SmartVerifyRequest req, String nivel) throws Exception {
		byte[] pdf = Plataforma.entrada(req, "InputPdfBase64Data");
		boolean conSello;
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			conSello = doc.getSignatureDictionaries().stream()
					.anyMatch(firma -> SELLO.getName().equals(firma.getSubFilter()));
		}
		if (!conSello) {
			pdf = sellar(pdf);
		}
		return Sellos.archivo(nivel, conSello) ? sellar(pdf) : pdf;
	}

	private static byte[] sellar(byte[] pdf) throws Exception {
		PDSignature sello = new PDSignature();
		sello.setType(COSName.DOC_TIME_STAMP);
		sello.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
		sello.setSubFilter(SELLO);
		return anadir(pdf, sello, contenido -> Sellos.sellar(contenido).getEncoded());
	}

	/** Lo que pone en /Contents el valor firmado del rango de bytes. */
	private interface Firmador {
		byte[] firmar(byte[] contenido) throws Exception;
	}

	/** Añade la firma al PDF en una actualización incremental. */
	private static byte[] anadir(byte[] pdf, PDSignature firma, Firmador firmador) throws Exception {
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			doc.addSignature(firma, contenido -> {
				try {
					return firmador.firmar(contenido.readAllBytes());
				} catch (Exception ex) {
					throw new IOException(ex);
				}
			});
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			doc.saveIncremental(salida);
			return salida.toByteArray();
		}
	}
}
