package es.solnerio.PSSDEF;

import java.util.Properties;

/**
 * Configuración de las pruebas: la plataforma sustituta de stubs/ con sus dos
 * claves de firma.
 */
final class Configuracion {

    /**
     * The default signing key. Tests check its CN "Firmante Uno" and compare the whole DN as an
     * X500Principal.
     */
    static final String FIRMANTE_UNO = "CN=Firmante Uno, T=Jefe de Seccion, GIVENNAME=Ana, SURNAME=Garcia, "
            + "SERIALNUMBER=12345678Z, EMAILADDRESS=ana.garcia@example.org, OU=Unidad de Firma, "
            + "O=Ministerio de Defensa, C=ES";
    /**
     * The second key. Tests switch to it with setConfigKeySubjectName to add a second signer over
     * an existing signature.
     */
    static final String FIRMANTE_DOS = "CN=Firmante Dos, OU=Unidad de Firma, O=Ministerio de Defensa, C=ES";

    private Configuracion() {
    }

    /** Conector con la configuración mínima para firmar y verificar con el perfil dado. */
    static PSSDEF conector(String perfil) {
        Properties propiedades = new Properties();
        propiedades.setProperty("URL", "http://localhost:8080/trustedx-gateway");
        propiedades.setProperty("USER", "aplicacion");
        propiedades.setProperty("PWD", "clave");
        propiedades.setProperty("KEY_SUBJECT_NAME", FIRMANTE_UNO);
        // The same profile goes to signing, verification and update, so one connector signs,
        // verifies and updates in a single format.
        propiedades.setProperty("DS_PROFILE", perfil);
        propiedades.setProperty("DSV_PROFILE", perfil);
        propiedades.setProperty("DR_PROFILE", perfil);
        PSSDEF pssdef = new PSSDEF();
        pssdef.SetProperties(propiedades);
        return pssdef;
    }
}
