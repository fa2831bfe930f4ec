/*
 * Plataforma sustituta (stubs/): perfil pdf con PDFBox: firma PDF
 * (Adobe.PPKLite, adbe.pkcs7.detached) con la firma CMS de FirmaCms, añadida en
 * una actualización incremental.
 */
package com.safelayer.trustedx.client.smartwrapper;

import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse.Signature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore.PrivateKeyEntry;
import java.util.Calendar;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;

final class FirmaPdf {

	private FirmaPdf() {
	}

	/** Firma el PDF de la petición; la información de firma, si la hay, va como motivo. */
	static byte[] firmar(SmartSignRequest req, PrivateKeyEntry clave) throws Exception {
		byte[] pdf = req.campos.containsKey("InputPdfBase64Data") ? Plataforma.entrada(req, "InputPdfBase64Data")
				: Plataforma.entrada(req, "InputBase64Data");
		try (PDDocument doc = Loader.loadPDF(pdf)) {
			PDSignature firma = new PDSignature();
			firma.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
			firma.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
			firma.setSignDate(Calendar.getInstance());
			firma.setReason((String) req.campos.get("PdfSignatureInfo"));
			doc.addSignature(firma, contenido -> {
				try {
					return FirmaCms.firmar(contenido.readAllBytes(), clave, false).getEncoded();
				} catch (Exception ex) {
					throw new IOException(ex);
				}
			});
			ByteArrayOutputStream salida = new ByteArrayOutputStream();
			doc.saveIncremental(salida);
			return salida.toByteArray();
		}
	}

	/**
	 * Verifica cada firma del PDF: la de una revisión a la que sigue otra es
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
				CMSSignedData cms = new CMSSignedData(new CMSProcessableByteArray(firma.getSignedContent(pdf)), contenido);
				FirmaCms.verificar(cms, true, firmas, valida);
			}
		}
	}
}
