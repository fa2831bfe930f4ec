/*
 * Tests certificate validation through the connector that `Configuracion.conector("cms")` returns.
 * It checks the result of each state code and the fields written into `DatosCertificadosBean` for
 * a valid certificate. It also exercises the PEM and Base64 entry points, and checks that a PEM
 * with no end line raises an exception instead of returning false. Certificates are loaded from
 * classpath resources as PEM text, and the `der` helper strips the armour lines before decoding.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.Exceptions.PSSDEFException;
import es.solnerio.PSSDEF.beans.DatosCertificadosBean;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.axis.encoding.Base64;
import org.junit.jupiter.api.Test;

/**
 * Validación de certificados y lectura de sus campos.
 */
class ValidacionCertificadoTest {

    /**
     * JUnit's default lifecycle creates one test instance per method, so each test gets its own
     * connector from this initializer.
     */
    private final PSSDEF pssdef = Configuracion.conector("cms");

    @Test
    void validaCadaEstadoYLeeLosCampos() throws Exception {
        DatosCertificadosBean bueno = new DatosCertificadosBean();
        // A valid certificate returns true with state 0, and the bean is filled with the subject,
        // holder, organisation and issuer fields checked below.
        assertTrue(pssdef.ValidateCert(der("firmante1.pem"), bueno));
        assertEquals(0, bueno.getEstadoCertificado());
        assertTrue(bueno.getSubject().startsWith("CN=Firmante Uno"), bueno.getSubject());
        assertEquals("ana.garcia@example.org", bueno.getEMail());
        assertEquals("12345678Z", bueno.getNifCif());
        assertEquals("Ana", bueno.getNombreResponsable());
        assertEquals("Garcia", bueno.getPrimerApellidoResponsable());
        assertEquals("Ministerio de Defensa", bueno.getorganizacion());
        assertEquals("Unidad de Firma", bueno.getunidadOrganizativa());
        assertTrue(bueno.getOrganizacionEmisora().startsWith("CN=CA Plataforma PSSDEF"));
        assertNotNull(bueno.getNumeroSerie());
        assertNotNull(bueno.getValidoHasta());
        assertNull(bueno.getID_europeo(), "el puesto no se guarda como ID europeo");

        // An expired certificate gives state 1 and an error message, and the subject stays null,
        // so fields are not filled when validation fails.
        DatosCertificadosBean caducado = new DatosCertificadosBean();
        assertFalse(pssdef.ValidateCert(der("caducado.pem"), caducado));
        assertEquals(1, caducado.getEstadoCertificado());
        assertNotNull(caducado.getMensajeError());
        assertNull(caducado.getSubject());

        DatosCertificadosBean revocado = new DatosCertificadosBean();
        assertFalse(pssdef.ValidateCert(der("revocado.pem"), revocado));
        assertEquals(2, revocado.getEstadoCertificado());
        assertNotNull(revocado.getMensajeError());

        DatosCertificadosBean ajeno = new DatosCertificadosBean();
        assertFalse(pssdef.ValidateCert(der("ajeno.pem"), ajeno));
        assertEquals(3, ajeno.getEstadoCertificado());

        // Bytes that are not a certificate do not throw here; they give state 3, the same code as
        // a certificate from another CA.
        DatosCertificadosBean basura = new DatosCertificadosBean();
        assertFalse(pssdef.ValidateCert("no es un certificado".getBytes(StandardCharsets.UTF_8), basura));
        assertEquals(3, basura.getEstadoCertificado());
    }

    @Test
    void validaPemYBase64() throws Exception {
        // `ValidateCertBase64` takes the full PEM text, armour included, while
        // `ValidateCertExBase64` below is given plain Base64 of the DER bytes.
        String pem = pem("firmante1.pem");
        assertTrue(pssdef.ValidateCertBase64(pem));
        assertTrue(pssdef.ValidateCertExBase64(Base64.encode(der("firmante1.pem"))).getCertificadoValido());
        DatosCertificadosBean datos = new DatosCertificadosBean();
        assertFalse(pssdef.ValidateCertBase64(pem("caducado.pem"), datos));
        assertEquals(1, datos.getEstadoCertificado());
        assertFalse(pssdef.ValidateCertEx(der("ajeno.pem")).getCertificadoValido());
    }

    @Test
    void pemSinFinEsUnError() throws Exception {
        // With the END line removed, the PEM is a format error that throws `PSSDEFException`,
        // unlike invalid certificate bytes, which return false.
        String sinFin = pem("firmante1.pem").replace("-----END CERTIFICATE-----", "");
        assertThrows(PSSDEFException.class, () -> pssdef.ValidateCertBase64(sinFin));
    }

    private static String pem(String nombre) throws Exception {
        // Resources are read from the classpath root; a missing file makes `getResourceAsStream`
        // return null, and the `readAllBytes` call then fails with a `NullPointerException`.
        try (InputStream in = ValidacionCertificadoTest.class.getResourceAsStream("/" + nombre)) {
            return new String(in.readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    private static byte[] der(String nombre) throws Exception {
        // The regex removes both armour lines, for example "-----BEGIN CERTIFICATE-----", and the
        // remaining Base64 body is decoded.
        return Base64.decode(pem(nombre).replaceAll("-----[A-Z ]+-----", ""));
    }
}
