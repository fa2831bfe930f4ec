/*
 * Covers signatures that carry a time stamp from the start, set with setConfigTimeStamp, and
 * signatures raised later to the ES-T or ES-A level with UpdateSignature. Results are read back
 * with VerifyAndParse, VerifyMultipleSigns or BouncyCastle's CMS classes. One test restricts an
 * update to a single signer with a subject filter. Another expects an unsigned PDF, or a detached
 * signature over altered content, to be refused.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.Exceptions.PSSDEFException;
import es.solnerio.PSSDEF.beans.DatosServicioUpdateBean;
import es.solnerio.PSSDEF.beans.FirmaBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.axis.encoding.Base64;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Firmas con sello de tiempo (TIME_STAMP) y actualización de firmas
 * (UpdateSignature).
 */
class SelloYActualizacionTest {

    /**
     * Plain text used for the CMS-family profiles; XML below is the input for xades.
     */
    private static final byte[] TEXTO = "Resolucion 7/2026".getBytes(StandardCharsets.UTF_8);
    private static final byte[] XML = "<acta><punto>Aprobado</punto></acta>".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path carpeta;

    @Test
    void elSelloAlFirmarSeVeAlVerificar() throws Exception {
        // Each profile signs enveloping with the time stamp on, writes the result to a file and
        // parses it from that file alone; the bean must report a signing date that came from a
        // time-stamp authority.
        for (String perfil : new String[] {"cades", "xades", "pdf"}) {
            PSSDEF pssdef = Configuracion.conector(perfil);
            pssdef.setConfigTimeStamp(true);
            assertTrue(pssdef.isConfigTimeStamp());
            // Chooses the input by profile: a generated PDF for pdf, XML for xades and plain text
            // for cades.
            byte[] entrada = perfil.equals("pdf") ? FirmaPdfTest.pdf("Sellado") : perfil.equals("xades") ? XML : TEXTO;
            pssdef.setConfigEnvelopingSig("true");
            Path firmado = Files.write(carpeta.resolve("firmado-" + perfil), pssdef.Sign(entrada));
            FirmaBean datos = new FirmaBean();
            assertTrue(pssdef.VerifyAndParse(firmado.toString(), datos), perfil);
            assertTrue(datos.getEsFechaDeTSA(), perfil);
            assertNotNull(datos.getFechaFirma(), perfil);
        }
    }

    @Test
    void actualizaAEsTCmsXadesYPdf() throws Exception {
        PSSDEF cms = Configuracion.conector("cms");
        cms.setConfigDRSignUpdate("ES-T");
        // A detached cms signature is updated by also passing the document, and the updated
        // signature must still verify against it with a time-stamp authority date.
        byte[] firma = cms.UpdateSignature(TEXTO, cms.Sign(TEXTO));
        FirmaBean datosCms = new FirmaBean();
        assertTrue(cms.Verify(TEXTO, firma, datosCms));
        assertTrue(datosCms.getEsFechaDeTSA());

        PSSDEF xades = Configuracion.conector("xades");
        xades.setConfigDRSignUpdate("ES-T");
        xades.setConfigSignPlace("detached");
        Path documento = Files.write(carpeta.resolve("acta.xml"), XML);
        Path separada = carpeta.resolve("acta.xsig");
        Path actualizada = carpeta.resolve("acta-t.xsig");
        xades.Sign(documento.toString(), separada.toString());
        // Detached xades from files takes the document path, the existing signature and the output
        // path, in that order.
        xades.UpdateSignature(documento.toString(), separada.toString(), actualizada.toString());
        FirmaBean datosXades = new FirmaBean();
        assertTrue(xades.VerifyAndParse(documento.toString(), actualizada.toString(), datosXades));
        assertTrue(datosXades.getEsFechaDeTSA());

        PSSDEF pdf = Configuracion.conector("pdf");
        pdf.setConfigDRSignUpdate("ES-T");
        // A signed PDF already contains its document, so the second argument is null; the updated
        // PDF comes back Base64-encoded in the bean.
        DatosServicioUpdateBean datos = pdf.UpdateSignatureEx(pdf.Sign(FirmaPdfTest.pdf("Actualizable")), null);
        byte[] sellado = Base64.decode(datos.getDocumentoOriginalB64());
        assertTrue(pdf.Verify(sellado));
        // The update shows up as a second entry after the original signature. Its CN starts with
        // "TSA Plataforma", it has a time-stamp authority date and a valid result.
        List<?> firmas = pdf.VerifyMultipleSigns(sellado);
        assertEquals(2, firmas.size());
        FirmaBean sello = (FirmaBean) firmas.get(1);
        assertTrue(sello.getCNFirmante().startsWith("TSA Plataforma"), sello.getDNFirmante());
        assertTrue(sello.getEsFechaDeTSA());
        assertTrue(sello.FirmaValida());
    }

    @Test
    void esAAnadeSelloDeArchivo() throws Exception {
        PSSDEF pssdef = Configuracion.conector("cades");
        pssdef.setConfigEnvelopingSig("true");
        pssdef.setConfigDRSignUpdate("ES-A");
        // ES-A on an enveloping cades signature needs no separate document.
        byte[] actualizada = pssdef.UpdateSignature(pssdef.Sign(TEXTO), null);
        assertTrue(pssdef.Verify(actualizada));
        // Only one signer exists, so the first from the iterator is the updated one. ES-A must
        // leave both a signature time-stamp token and an archive time stamp among its unsigned
        // attributes.
        SignerInformation firmante = new CMSSignedData(actualizada).getSignerInfos().getSigners().iterator().next();
        assertNotNull(firmante.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken));
        assertNotNull(firmante.getUnsignedAttributes().get(PKCSObjectIdentifiers.id_aa_ets_archiveTimestamp));
    }

    @Test
    void elFiltroDejaSinSelloAlOtroFirmante() throws Exception {
        PSSDEF pssdef = Configuracion.conector("xades");
        byte[] unaFirma = pssdef.Sign(XML);
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        byte[] dosFirmas = pssdef.Sign(unaFirma);
        pssdef.setConfigDRSignUpdate("ES-T");
        // The filter selects the second signer by subject DN. Because XML signatures come newest
        // first, index 0 is Firmante Dos, which gains a time-stamp authority date, while Firmante
        // Uno gains none and stays valid.
        pssdef.setConfigDRFilterSubjectDNUpdate(Configuracion.FIRMANTE_DOS);
        byte[] actualizado = pssdef.UpdateSignature(dosFirmas, null);
        List<?> firmas = pssdef.VerifyMultipleSigns(actualizado);
        FirmaBean dos = (FirmaBean) firmas.get(0);
        FirmaBean uno = (FirmaBean) firmas.get(1);
        assertEquals("Firmante Dos", dos.getCNFirmante());
        assertTrue(dos.getEsFechaDeTSA());
        assertEquals("Firmante Uno", uno.getCNFirmante());
        assertFalse(uno.getEsFechaDeTSA());
        assertTrue(uno.FirmaValida());
    }

    @Test
    void sinFirmaOAlteradaNoSeActualiza() throws Exception {
        PSSDEF pdf = Configuracion.conector("pdf");
        byte[] sinFirma = FirmaPdfTest.pdf("Sin firmar");
        // Updating a PDF with no signature must throw PSSDEFException.
        assertThrows(PSSDEFException.class, () -> pdf.UpdateSignature(sinFirma, null));

        PSSDEF cms = Configuracion.conector("cms");
        byte[] firma = cms.Sign(TEXTO);
        byte[] alterado = TEXTO.clone();
        // Flipping one bit of the first byte makes the document differ from what was signed, so
        // the update of the detached signature must be refused too.
        alterado[0] ^= 1;
        assertThrows(PSSDEFException.class, () -> cms.UpdateSignature(alterado, firma));
    }
}
