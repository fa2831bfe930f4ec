/*
 * Signs and verifies PDF documents through the pdf profile, building its input with the pdf
 * helper, which the large-file and time-stamp tests also call. The signed output is inspected with
 * PDFBox for its signature subfilter and byte range. Further tests change a byte in the signed
 * text, add a second signature in a later revision and take the signature reason from an external
 * template file.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.beans.FirmaBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.axis.encoding.Base64;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Firma y verificación de documentos PDF.
 */
class FirmaPdfTest {

    @TempDir
    Path carpeta;

    /** Un PDF de una página con un texto. */
    static byte[] pdf(String texto) throws Exception {
        // A single default page with the text drawn at 12 points in Helvetica, 72 points from the
        // left and 700 up, saved into memory.
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream salida = new ByteArrayOutputStream()) {
            PDPage pagina = new PDPage();
            doc.addPage(pagina);
            // Compression is off, so the drawn text stays readable in the saved bytes;
            // unByteCambiadoEnElRangoFirmadoNoVerifica finds it with a plain string search.
            try (PDPageContentStream contenido = new PDPageContentStream(doc, pagina, PDPageContentStream.AppendMode.OVERWRITE, false)) {
                contenido.beginText();
                contenido.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                contenido.newLineAtOffset(72, 700);
                contenido.showText(texto);
                contenido.endText();
            }
            doc.save(salida);
            return salida.toByteArray();
        }
    }

    @Test
    void firmaYVerifica() throws Exception {
        PSSDEF pssdef = Configuracion.conector("pdf");
        // SignEx returns the signed PDF itself, Base64-encoded, in the original-document field.
        byte[] firmado = Base64.decode(pssdef.SignEx(pdf("Informe anual")).getDocumentoOriginalB64());
        FirmaBean datos = new FirmaBean();
        assertTrue(pssdef.Verify(firmado, null, datos));
        assertEquals("Firmante Uno", datos.getCNFirmante());
        try (PDDocument doc = Loader.loadPDF(firmado)) {
            PDSignature firma = doc.getLastSignatureDictionary();
            // The last signature dictionary must be a detached PKCS#7. Its second byte range must
            // end exactly at the end of the file, so nothing after the signature is left
            // uncovered.
            assertEquals("adbe.pkcs7.detached", firma.getSubFilter());
            assertEquals(firmado.length, firma.getByteRange()[2] + firma.getByteRange()[3]);
        }
    }

    @Test
    void unByteCambiadoEnElRangoFirmadoNoVerifica() throws Exception {
        PSSDEF pssdef = Configuracion.conector("pdf");
        byte[] firmado = pssdef.Sign(pdf("Importe 100 euros"));
        // ISO-8859-1 keeps one char per byte. "Importe " is 8 characters, so the offset lands on
        // the '1' of 100, and writing '9' makes the page say 900.
        int posicion = new String(firmado, StandardCharsets.ISO_8859_1).indexOf("Importe 100") + 8;
        firmado[posicion] = '9';
        assertFalse(pssdef.Verify(firmado));
        // The altered file still yields a bean for its signer, with the IncorrectSignature minor
        // result.
        FirmaBean firma = (FirmaBean) pssdef.VerifyMultipleSigns(firmado).get(0);
        assertEquals("urn:oasis:names:tc:dss:1.0:resultminor:IncorrectSignature", firma.getResultadoMenor());
    }

    @Test
    void firmadoDosVecesDaDosFirmasValidas() throws Exception {
        PSSDEF pssdef = Configuracion.conector("pdf");
        Path original = Files.write(carpeta.resolve("original.pdf"), pdf("Contrato"));
        Path una = carpeta.resolve("una.pdf");
        Path dos = carpeta.resolve("dos.pdf");
        // The second Sign, with a different key, adds a signature on top of the already signed
        // file.
        pssdef.Sign(original.toString(), una.toString());
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        pssdef.Sign(una.toString(), dos.toString());

        assertTrue(pssdef.Verify(dos.toString()));
        List<?> firmas = pssdef.VerifyMultipleSigns(dos.toString());
        assertEquals(2, firmas.size());
        FirmaBean primera = (FirmaBean) firmas.get(0);
        FirmaBean segunda = (FirmaBean) firmas.get(1);
        assertEquals("Firmante Uno", primera.getCNFirmante());
        // Results come oldest first. The first signature stays valid but reports revisions added
        // after it, while the second covers the whole file.
        assertEquals("urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_RevisionsAddedAfterSignature", primera.getResultadoMenor());
        assertTrue(primera.FirmaValida());
        assertEquals("Firmante Dos", segunda.getCNFirmante());
        assertEquals("urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", segunda.getResultadoMenor());
        assertTrue(segunda.FirmaValida());
        assertEquals(2, pssdef.VerifyMultipleSignsEx(Files.readAllBytes(dos), false).getNumeroDeFirmas());
    }

    @Test
    void elTextoDeLaPlantillaVaEnLaFirma() throws Exception {
        // The template's text, without its trailing newline, must become the Reason of the new
        // signature. USE_EXT_PDF_TEMPLATE is set straight on the properties and read back through
        // the getter.
        Path plantilla = Files.writeString(carpeta.resolve("plantilla.txt"), "Firmado por la Unidad de Firma\n");
        PSSDEF pssdef = Configuracion.conector("pdf");
        pssdef.GetProperties().setProperty("USE_EXT_PDF_TEMPLATE", "true");
        pssdef.setConfigPDFTemplate(plantilla.toString());
        assertTrue(pssdef.getUseExternalPDFTemplate());
        byte[] firmado = pssdef.Sign(pdf("Acta"));
        try (PDDocument doc = Loader.loadPDF(firmado)) {
            assertEquals("Firmado por la Unidad de Firma", doc.getLastSignatureDictionary().getReason());
        }
    }
}
