/*
 * Exercises the path for documents above the configured size limit, which PSSDEF hands over by
 * reference through a temporary folder instead of inline. Each test builds a connector whose
 * SIZE_FILE is "1" and whose PATH_TEMP is the per-test folder temporal. It writes a generated
 * document of more than 1024 bytes into the separate folder trabajo, then signs, verifies, counts
 * or updates signatures through file paths. The system property set before each test points at the
 * same folder as PATH_TEMP and is cleared afterwards.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException;
import es.solnerio.PSSDEF.beans.FirmaBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.axis.encoding.Base64;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Ficheros mayores que SIZE_FILE, que se envían por referencia a través de
 * PATH_TEMP.
 */
class FicherosGrandesTest {

    /**
     * Receives the reference files, kept apart from trabajo so that the emptiness check at the end
     * of firmaYVerificaCmsXadesYPdf counts only what the connector left behind.
     */
    @TempDir
    Path temporal;

    @TempDir
    Path trabajo;

    @BeforeEach
    void carpetaDeReferencias() {
        System.setProperty("pssdef.plataforma.referencias", temporal.toString());
    }

    @AfterEach
    void sinCarpetaDeReferencias() {
        // Cleared so that the folder, which JUnit deletes after the test, is not seen by later
        // tests in the same JVM.
        System.clearProperty("pssdef.plataforma.referencias");
    }

    /**
     * Every connector here shares SIZE_FILE "1" and PATH_TEMP; sinPathTempEsUnError removes the
     * PATH_TEMP key afterwards to force the configuration error.
     */
    private PSSDEF conector(String perfil) {
        PSSDEF pssdef = Configuracion.conector(perfil);
        pssdef.setConfigSizeFile("1");
        pssdef.setConfigPathTemp(temporal.toString());
        return pssdef;
    }

    /**
     * Builds 100 entries of about 44 characters each (for i = 0, `<entrada n="0">Linea de registro
     * 0</entrada>`), roughly 4.5 kB in all. The pdf profile gets a real PDF showing the first 1500
     * characters; the others get the closed XML as UTF-8. The assertion stops a smaller loop from
     * silently producing a document that is not over 1024 bytes.
     */
    private Path grande(String nombre, String perfil) throws Exception {
        StringBuilder texto = new StringBuilder("<registro>");
        for (int i = 0; i < 100; i++) {
            texto.append("<entrada n=\"").append(i).append("\">Linea de registro ").append(i).append("</entrada>");
        }
        byte[] contenido = perfil.equals("pdf") ? FirmaPdfTest.pdf(texto.substring(0, 1500))
                : texto.append("</registro>").toString().getBytes(StandardCharsets.UTF_8);
        assertTrue(contenido.length > 1024);
        return Files.write(trabajo.resolve(nombre), contenido);
    }

    @Test
    void firmaYVerificaCmsXadesYPdf() throws Exception {
        // cms is checked as a detached signature against its document; xades and pdf signatures
        // carry their content and are verified from the signature file alone.
        for (String perfil : new String[] {"cms", "xades", "pdf"}) {
            PSSDEF pssdef = conector(perfil);
            Path documento = grande("documento-" + perfil, perfil);
            Path firma = trabajo.resolve("firma-" + perfil);
            pssdef.Sign(documento.toString(), firma.toString());
            FirmaBean datos = new FirmaBean();
            if (perfil.equals("cms")) {
                assertTrue(pssdef.Verify(documento.toString(), firma.toString(), datos), perfil);
            } else {
                assertTrue(pssdef.VerifyAndParse(firma.toString(), datos), perfil);
            }
            // For xades, VerifyEx with true must hand back the whole signature file, byte for
            // byte, as the original document.
            if (perfil.equals("xades")) {
                assertArrayEquals(Files.readAllBytes(firma),
                        Base64.decode(pssdef.VerifyEx(firma.toString(), true).getDocumentoOriginalB64()));
            }
            assertEquals("Firmante Uno", datos.getCNFirmante(), perfil);
        }
        // Files.list holds an open directory stream, so it is closed here; a count of 0 requires
        // every reference file written during the three sign and verify rounds to have been
        // deleted.
        try (var resto = Files.list(temporal)) {
            assertEquals(0, resto.count(), "la carpeta temporal queda vacía");
        }
    }

    @Test
    void verificaVariasFirmas() throws Exception {
        PSSDEF pssdef = conector("xades");
        Path documento = grande("documento.xml", "xades");
        Path una = trabajo.resolve("una.xml");
        Path dos = trabajo.resolve("dos.xml");
        pssdef.Sign(documento.toString(), una.toString());
        // Changing the key subject between the two Sign calls makes the second call add a
        // co-signature to the already signed file, so both list methods must report 2.
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        pssdef.Sign(una.toString(), dos.toString());
        assertEquals(2, pssdef.VerifyMultipleSigns(dos.toString()).size());
        assertEquals(2, pssdef.VerifyMultipleSignsEx(dos.toString(), false).getNumeroDeFirmas());
    }

    @Test
    void actualizaFirmas() throws Exception {
        // Enveloping cades and pdf signatures are updated from the signature file alone; the
        // detached xades case below needs the three-argument UpdateSignature, which also takes the
        // document.
        for (String perfil : new String[] {"cades", "pdf"}) {
            PSSDEF pssdef = conector(perfil);
            pssdef.setConfigEnvelopingSig("true");
            pssdef.setConfigDRSignUpdate("ES-T");
            Path documento = grande("documento-" + perfil, perfil);
            Path firma = trabajo.resolve("firma-" + perfil);
            Path actualizada = trabajo.resolve("actualizada-" + perfil);
            pssdef.Sign(documento.toString(), firma.toString());
            pssdef.UpdateSignature(firma.toString(), actualizada.toString());
            assertTrue(pssdef.Verify(actualizada.toString()), perfil);
        }
        PSSDEF xades = conector("xades");
        xades.setConfigSignPlace("detached");
        xades.setConfigDRSignUpdate("ES-T");
        Path documento = grande("documento.xml", "xades");
        Path firma = trabajo.resolve("firma.xsig");
        xades.Sign(documento.toString(), firma.toString());
        Path actualizada = trabajo.resolve("actualizada.xsig");
        xades.UpdateSignature(documento.toString(), firma.toString(), actualizada.toString());
        FirmaBean datos = new FirmaBean();
        assertTrue(xades.VerifyAndParse(documento.toString(), actualizada.toString(), datos));
        // The ES-T update must leave a date from a time-stamp authority on the parsed signature.
        assertTrue(datos.getEsFechaDeTSA());
    }

    @Test
    void sinPathTempEsUnError() throws Exception {
        PSSDEF pssdef = conector("cms");
        // Removing the key after conector set it leaves no folder for the reference, so both
        // signing and verifying a large file must fail with a configuration error.
        pssdef.GetProperties().remove("PATH_TEMP");
        Path documento = grande("documento", "cms");
        assertThrows(PSSDEFConfigException.class, () -> pssdef.Sign(documento.toString(), trabajo.resolve("firma").toString()));
        assertThrows(PSSDEFConfigException.class, () -> pssdef.Verify(documento.toString()));
    }
}
