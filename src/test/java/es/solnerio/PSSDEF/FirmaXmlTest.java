/*
 * Signs and verifies XML through the xades and xml profiles in enveloped, detached and enveloping
 * placement, and a SOAP envelope through the wss profile. Further tests alter an element of a
 * signed document and add a second signer. The last test checks that a detached signature with a
 * reference URI verifies only against its own document.
 */
package es.solnerio.PSSDEF;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import es.solnerio.PSSDEF.beans.FirmaBean;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.axis.encoding.Base64;
import org.junit.jupiter.api.Test;

/**
 * Firma y verificación de documentos XML: perfiles xades, xml y wss.
 */
class FirmaXmlTest {

    /**
     * The default namespace puts every element in urn:pedidos, so the node XPath used below must
     * match with local-name() rather than a bare element name.
     */
    private static final byte[] PEDIDO = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><pedido xmlns=\"urn:pedidos\">"
            + "<linea>tornillos</linea><datos><importe>100</importe></datos></pedido>").getBytes(StandardCharsets.UTF_8);
    /**
     * An envelope with a Body and no Header, used as input for the wss profile.
     */
    private static final byte[] SOBRE = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soap:Body><alta xmlns=\"urn:servicio\"><nombre>Ana</nombre></alta></soap:Body></soap:Envelope>")
            .getBytes(StandardCharsets.UTF_8);

    @Test
    void firmaYVerificaCadaUbicacionYWss() throws Exception {
        // Six combinations in all. Detached signatures are verified against PEDIDO and the other
        // two placements with a null document; for those, VerifyEx with true must return the
        // signature bytes themselves as the original. Only xades must yield a signing date.
        for (String perfil : new String[] {"xades", "xml"}) {
            for (String ubicacion : new String[] {"enveloped", "detached", "enveloping"}) {
                String caso = perfil + "/" + ubicacion;
                PSSDEF pssdef = Configuracion.conector(perfil);
                pssdef.setConfigSignPlace(ubicacion);
                pssdef.setConfigNodeToSign("//*[local-name()='datos']");
                byte[] firma = pssdef.Sign(PEDIDO);
                FirmaBean datos = new FirmaBean();
                if (ubicacion.equals("detached")) {
                    assertTrue(pssdef.Verify(PEDIDO, firma, datos), caso);
                } else {
                    assertTrue(pssdef.Verify(firma, null, datos), caso);
                    assertArrayEquals(firma, Base64.decode(pssdef.VerifyEx(firma, true).getDocumentoOriginalB64()), caso);
                }
                assertEquals("Firmante Uno", datos.getCNFirmante(), caso);
                assertEquals(perfil.equals("xades"), datos.getFechaFirma() != null, caso);
            }
        }
        PSSDEF pssdef = Configuracion.conector("wss");
        String firmado = new String(pssdef.Sign(SOBRE), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks; the pattern requires a Header immediately holding a
        // wsse:Security element, immediately followed by a ds:Signature.
        assertTrue(firmado.matches("(?s).*<soap:Header><wsse:Security [^>]*><ds:Signature .*"), firmado);
        assertTrue(pssdef.Verify(firmado.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void unElementoCambiadoNoVerifica() throws Exception {
        PSSDEF pssdef = Configuracion.conector("xades");
        String firmado = new String(Base64.decode(pssdef.SignEx(PEDIDO).getDocumentoOriginalB64()), StandardCharsets.UTF_8);
        assertTrue(pssdef.Verify(firmado.getBytes(StandardCharsets.UTF_8)));
        // Changing the amount from 100 to 900 in the signed text must make Verify return false and
        // mark the bean invalid.
        byte[] alterado = firmado.replace("<importe>100<", "<importe>900<").getBytes(StandardCharsets.UTF_8);
        FirmaBean datos = new FirmaBean();
        assertFalse(pssdef.Verify(alterado, null, datos));
        assertFalse(datos.FirmaValida());
    }

    @Test
    void firmadoDosVecesDaDosFirmantes() throws Exception {
        PSSDEF pssdef = Configuracion.conector("xades");
        byte[] unaFirma = pssdef.Sign(PEDIDO);
        pssdef.setConfigKeySubjectName(Configuracion.FIRMANTE_DOS);
        byte[] dosFirmas = pssdef.Sign(unaFirma);
        assertTrue(pssdef.Verify(dosFirmas));
        List<?> firmas = pssdef.VerifyMultipleSigns(dosFirmas);
        assertEquals(2, firmas.size());
        assertTrue(((FirmaBean) firmas.get(0)).FirmaValida());
        assertTrue(((FirmaBean) firmas.get(1)).FirmaValida());
        // Unlike PDF, XML signatures come back newest first, so the second signer is at index 0.
        assertEquals("Firmante Dos", ((FirmaBean) firmas.get(0)).getCNFirmante());
        assertEquals("Firmante Uno", ((FirmaBean) firmas.get(1)).getCNFirmante());
        assertEquals(2, pssdef.VerifyMultipleSignsEx(dosFirmas, false).getNumeroDeFirmas());
    }

    @Test
    void separadaVerificaConSuDocumentoYNoConOtro() throws Exception {
        PSSDEF pssdef = Configuracion.conector("xml");
        pssdef.setConfigSignPlace("detached");
        // The reference URI must appear as URI="pedido.xml" in the detached signature, and the
        // same signature checked against SOBRE must fail. The xml profile gives a signer DN but no
        // signing date.
        pssdef.setConfigRefURI("pedido.xml");
        byte[] firma = pssdef.Sign(PEDIDO);
        assertTrue(new String(firma, StandardCharsets.UTF_8).contains("URI=\"pedido.xml\""));
        assertTrue(pssdef.Verify(PEDIDO, firma));
        assertFalse(pssdef.Verify(SOBRE, firma));
        FirmaBean datos = new FirmaBean();
        assertTrue(pssdef.Verify(PEDIDO, firma, datos));
        assertNull(datos.getFechaFirma());
        assertNotNull(datos.getDNFirmante());
    }
}
