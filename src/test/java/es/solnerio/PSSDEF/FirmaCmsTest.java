/*
 * Signs and verifies a small in-memory document through the cms, pkcs#7 and cades profiles against
 * the substitute platform, in detached and enveloping form. Other tests flip single bytes in the
 * document or the signature and expect verification to fail with the IncorrectSignature minor
 * result. They also check the fields VerifyAndParse fills in and build one CMS structure with two
 * signers out of two separate signatures. The last test checks which configuration gaps raise
 * PSSDEFConfigException.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException;
import es.solnerio.PSSDEF.Exceptions.PSSDEFException;
import es.solnerio.PSSDEF.beans.DatosServicioFirmaBean;
import es.solnerio.PSSDEF.beans.DatosServicioVerificacionMultipleBean;
import es.solnerio.PSSDEF.beans.FirmaBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.axis.encoding.Base64;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Firma y verificación con los perfiles cms, pkcs#7 y cades.
 */
class FirmaCmsTest {

    /**
     * Tests that alter bytes do so on clones or on signature outputs, never on this shared array.
     */
    private static final byte[] DOCUMENTO = "Documento de prueba de la plataforma".getBytes(StandardCharsets.UTF_8);

    @TempDir
    Path carpeta;

    @Test
    void firmaYVerificaCadaPerfilSeparadaYEnvolvente() throws Exception {
        // Each profile is first signed detached, which needs the document again to verify. After
        // ENV_SIG is set on the same Properties object, it is signed enveloping, verified alone
        // and unpacked by VerifyEx with true back to DOCUMENTO.
        for (String perfil : new String[] {"cms", "pkcs#7", "cades"}) {
            PSSDEF pssdef = Configuracion.conector(perfil);
            byte[] separada = pssdef.Sign(DOCUMENTO);
            assertTrue(pssdef.Verify(DOCUMENTO, separada), perfil);

            // GetProperties exposes the live configuration, so changing it here affects the next
            // call on this connector.
            pssdef.GetProperties().setProperty("ENV_SIG", "true");
            DatosServicioFirmaBean firmada = pssdef.SignEx(DOCUMENTO);
            byte[] envolvente = Base64.decode(firmada.getDocumentoOriginalB64());
            assertTrue(pssdef.Verify(envolvente), perfil);
            assertArrayEquals(DOCUMENTO, Base64.decode(pssdef.VerifyEx(envolvente, true).getDocumentoOriginalB64()), perfil);
        }
    }

    @Test
    void configuraConLosSetters() throws Exception {
        // Built only with setters and no SetProperties. With enveloping on, Verify gets a null
        // document and must still fill in the signer chosen with setConfigKeySubjectName.
        PSSDEF pssdef = new PSSDEF();
        pssdef.setConfigURLService("http://localhost:8080/trustedx-gateway");
        pssdef.setConfigAplication("aplicacion");
        pssdef.setConfigPassswordAplication("clave");
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        pssdef.setConfigDSProfile("cms");
        pssdef.setConfigDSVProfile("cms");
        pssdef.setConfigEnvelopingSig("true");
        FirmaBean firma = new FirmaBean();
        assertTrue(pssdef.Verify(pssdef.Sign(DOCUMENTO), null, firma));
        assertEquals("Firmante Dos", firma.getCNFirmante());
    }

    @Test
    void unByteCambiadoNoVerifica() throws Exception {
        PSSDEF pssdef = Configuracion.conector("cades");
        byte[] firma = pssdef.Sign(DOCUMENTO);
        byte[] documento = DOCUMENTO.clone();
        // XOR 1 on index 3 turns the 'u' of "Documento" (0x75) into 't' (0x74); both the boolean
        // result and FirmaValida on the bean must report failure.
        documento[3] ^= 1;
        FirmaBean datos = new FirmaBean();
        assertFalse(pssdef.Verify(documento, firma, datos));
        assertFalse(datos.FirmaValida());
        // Flips one bit 100 bytes from the end of the signature itself, so the untouched document
        // no longer verifies against it either.
        firma[firma.length - 100] ^= 1;
        assertFalse(pssdef.Verify(DOCUMENTO, firma));

        pssdef.GetProperties().setProperty("ENV_SIG", "true");
        byte[] envolvente = pssdef.Sign(DOCUMENTO);
        // Decoding as ISO-8859-1 maps each byte to one char, so the index is also the byte offset.
        // The +2 hits the 'c' of the embedded "Documento", which XOR 1 turns into 'b'.
        envolvente[new String(envolvente, StandardCharsets.ISO_8859_1).indexOf("Documento") + 2] ^= 1;
        assertFalse(pssdef.Verify(envolvente));
        // Even with corrupt enveloped content, VerifyMultipleSigns returns a bean for the signer,
        // carrying the IncorrectSignature minor result.
        FirmaBean alterada = (FirmaBean) pssdef.VerifyMultipleSigns(envolvente).get(0);
        assertFalse(alterada.FirmaValida());
        assertEquals("urn:oasis:names:tc:dss:1.0:resultminor:IncorrectSignature", alterada.getResultadoMenor());
    }

    @Test
    void verifyAndParseRellenaLaFirma() throws Exception {
        PSSDEF pssdef = Configuracion.conector("cades");
        Path documento = Files.write(carpeta.resolve("documento.txt"), DOCUMENTO);
        Path firma = carpeta.resolve("documento.txt.p7s");
        pssdef.Sign(documento.toString(), firma.toString());
        FirmaBean datos = new FirmaBean();
        // After a successful detached check from files, the bean must hold the signer's CN and DN
        // and a signing date that did not come from a time-stamp authority. Its minor result must
        // be ValidSignature_OnAllDocuments.
        assertTrue(pssdef.VerifyAndParse(documento.toString(), firma.toString(), datos));
        assertTrue(datos.FirmaValida());
        assertEquals("Firmante Uno", datos.getCNFirmante());
        // Comparing X500Principal objects compares canonical forms, so case and spacing
        // differences between the configured subject and the returned DN do not fail the test.
        assertEquals(new javax.security.auth.x500.X500Principal(Configuracion.FIRMANTE_UNO),
                new javax.security.auth.x500.X500Principal(datos.getDNFirmante()));
        assertNotNull(datos.getFechaFirma());
        assertFalse(datos.getEsFechaDeTSA());
        assertEquals("urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments", datos.getResultadoMenor());

        // Firma cms envolvente (openssl cms -sign -nodetach) de "C=ES, O=Ministerio de Defensa, CN=Firmante Final",
        // emitido por la CA con keytool -gencert: el CN va al final del DN.
        FirmaBean cnAlFinal = new FirmaBean();
        // The fixture puts CN as the last attribute of the DN, so CN extraction must not depend on
        // its position; the DN serves as the failure message.
        assertTrue(pssdef.VerifyAndParse(Path.of(getClass().getResource("/cn-al-final.p7s").toURI()).toString(), cnAlFinal));
        assertEquals("Firmante Final", cnAlFinal.getCNFirmante(), cnAlFinal.getDNFirmante());
    }

    @Test
    void unaFirmaBeanPorFirmante() throws Exception {
        PSSDEF pssdef = Configuracion.conector("cms");
        pssdef.GetProperties().setProperty("ENV_SIG", "true");
        // Two enveloping signatures of the same DOCUMENTO by different keys are merged.
        // replaceSigners keeps uno's content with both signer infos, and
        // replaceCertificatesAndCRLs adds both certificate sets so that each signer's certificate
        // is present.
        CMSSignedData uno = new CMSSignedData(pssdef.Sign(DOCUMENTO));
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        CMSSignedData dos = new CMSSignedData(pssdef.Sign(DOCUMENTO));
        List<SignerInformation> firmantes = new ArrayList<>(uno.getSignerInfos().getSigners());
        firmantes.addAll(dos.getSignerInfos().getSigners());
        CMSSignedData ambas = CMSSignedData.replaceCertificatesAndCRLs(
                CMSSignedData.replaceSigners(uno, new SignerInformationStore(firmantes)),
                new org.bouncycastle.util.CollectionStore<>(concatenar(uno, dos)), null, null);

        List<?> firmas = pssdef.VerifyMultipleSigns(ambas.getEncoded());
        assertEquals(2, firmas.size());
        // Beans come back in signer-info order, uno before dos.
        assertEquals("Firmante Uno", ((FirmaBean) firmas.get(0)).getCNFirmante());
        assertEquals("Firmante Dos", ((FirmaBean) firmas.get(1)).getCNFirmante());
        // With true, the Ex variant also returns the shared encapsulated content, which must equal
        // DOCUMENTO.
        DatosServicioVerificacionMultipleBean datos = pssdef.VerifyMultipleSignsEx(ambas.getEncoded(), true);
        assertEquals(2, datos.getNumeroDeFirmas());
        assertTrue(((FirmaBean) datos.getTablaInfoFirma().get(1)).FirmaValida());
        assertArrayEquals(DOCUMENTO, Base64.decode(datos.getDocumentoOriginalB64()));
    }

    @Test
    void erroresDeConfiguracion() {
        // Each connector lacks or breaks exactly one setting and must fail with
        // PSSDEFConfigException.
        PSSDEF sinUrl = Configuracion.conector("cms");
        sinUrl.GetProperties().remove("URL");
        assertThrows(PSSDEFConfigException.class, () -> sinUrl.Sign(DOCUMENTO));

        PSSDEF sinUsuario = Configuracion.conector("cms");
        sinUsuario.GetProperties().remove("USER");
        // With the authentication type set to USR_PWD, a missing USER must fail even for a
        // verification.
        sinUsuario.setConfigTypeAuth("USR_PWD");
        assertThrows(PSSDEFConfigException.class, () -> sinUsuario.Verify(DOCUMENTO));

        PSSDEF sinClave = Configuracion.conector("cms");
        sinClave.GetProperties().remove("KEY_SUBJECT_NAME");
        assertThrows(PSSDEFConfigException.class, () -> sinClave.Sign(DOCUMENTO));

        PSSDEF perfilDesconocido = Configuracion.conector("smime");
        assertThrows(PSSDEFConfigException.class, () -> perfilDesconocido.Sign(DOCUMENTO));

        PSSDEF ubicacionDesconocida = Configuracion.conector("xades");
        ubicacionDesconocida.setConfigSignPlace("dentro");
        assertThrows(PSSDEFConfigException.class, () -> ubicacionDesconocida.Sign(DOCUMENTO));

        PSSDEF actualizacionDesconocida = Configuracion.conector("cms");
        // ES-X is rejected as an update level, while ES-T and ES-A are accepted in
        // SelloYActualizacionTest.
        actualizacionDesconocida.setConfigDRSignUpdate("ES-X");
        assertThrows(PSSDEFConfigException.class, () -> actualizacionDesconocida.UpdateSignature(DOCUMENTO, null));

        // A well-formed subject for which the platform holds no key is not a configuration error.
        // It raises a plain PSSDEFException whose message names the subject.
        PSSDEF claveAjena = Configuracion.conector("cms");
        claveAjena.setConfigKeySubjectName("CN=Nadie, O=Ministerio de Defensa, C=ES");
        PSSDEFException error = assertThrows(PSSDEFException.class, () -> claveAjena.Sign(DOCUMENTO));
        assertTrue(error.getMessage().contains("CN=Nadie"), error.getMessage());
    }

    /**
     * A null selector makes getMatches return every certificate in each store; the two lists are
     * appended in order, uno first.
     */
    private static List<Object> concatenar(CMSSignedData uno, CMSSignedData dos) {
        List<Object> certificados = new ArrayList<>(uno.getCertificates().getMatches(null));
        certificados.addAll(dos.getCertificates().getMatches(null));
        return certificados;
    }
}
