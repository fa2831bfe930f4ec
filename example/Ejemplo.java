import es.solnerio.PSSDEF.PSSDEF;
import es.solnerio.PSSDEF.beans.FirmaBean;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Ejemplo de uso de PSSDEF: firma el fichero indicado, deja la firma a su lado
 * (fichero.p7s) y la verifica con VerifyAndParse. Con --solo-verificar no firma:
 * verifica la firma que ya hay.
 */
public class Ejemplo {

    /**
     * Takes the document path as args[0] and reads example/pssdef.properties relative to the
     * working directory. With no arguments it fails with ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        Properties propiedades = new Properties();
        try (FileInputStream in = new FileInputStream("example/pssdef.properties")) {
            propiedades.load(in);
        }
        PSSDEF pssdef = new PSSDEF();
        pssdef.SetProperties(propiedades);

        String fichero = args[0];
        String firma = fichero + ".p7s";
        // Signing is skipped only for the exact second argument "--solo-verificar". Any other
        // second argument still signs and overwrites fichero.p7s.
        if (args.length < 2 || !args[1].equals("--solo-verificar")) {
            pssdef.Sign(fichero, firma);
            System.out.println("Firma escrita en " + firma);
        }
        FirmaBean datos = new FirmaBean();
        boolean valida = pssdef.VerifyAndParse(fichero, firma, datos);
        System.out.println("Verificación: " + (valida ? "válida" : "NO válida"));
        System.out.println("Firmante: " + datos.getCNFirmante());
    }
}
