package es.solnerio.PSSDEF;

import com.safelayer.trustedx.client.smartwrapper.SmartAuthNRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartAuthNResponse;
import com.safelayer.trustedx.client.smartwrapper.SmartHeader;
import com.safelayer.trustedx.client.smartwrapper.SmartLogoutRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartLogoutResponse;
import com.safelayer.trustedx.client.smartwrapper.SmartSignRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartSignResponse;
import com.safelayer.trustedx.client.smartwrapper.SmartSignatureSelection;
import com.safelayer.trustedx.client.smartwrapper.SmartVerifyRequest;
import com.safelayer.trustedx.client.smartwrapper.SmartVerifyResponse;
import com.safelayer.trustedx.client.smartwrapper.exception.ConfigurationException;
import com.safelayer.trustedx.client.smartwrapper.exception.InvalidValueException;
import com.safelayer.trustedx.client.smartwrapper.exception.ParserException;

import es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException;
import es.solnerio.PSSDEF.Exceptions.PSSDEFException;
import es.solnerio.PSSDEF.Util.Util;
import es.solnerio.PSSDEF.beans.DatosCertificadosBean;
import es.solnerio.PSSDEF.beans.DatosServicioFirmaBean;
import es.solnerio.PSSDEF.beans.DatosServicioUpdateBean;
import es.solnerio.PSSDEF.beans.DatosServicioValidacionBean;
import es.solnerio.PSSDEF.beans.DatosServicioVerificacionBean;
import es.solnerio.PSSDEF.beans.DatosServicioVerificacionMultipleBean;
import es.solnerio.PSSDEF.beans.FirmaBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Properties;

import org.apache.axis.encoding.Base64;
import org.apache.axis.message.MessageElement;
import org.apache.axis.types.URI;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.SignResponse;
import org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd.VerifyResponse;
import org.w3c.dom.Document;

/**
 * <p>
 * Clase suministrada como Cliente de la Plataforma de Servicios de Seguridad
 * de la Defensa. Implementada como librer&iacute;a standalone para
 * facilitar la portabilidad, instalaci&oacute;n o distribuci&oacute;n del
 * conector. &Uacute;nicamente requerir&aacute; copiar el JAR de esta clase
 * con las dependencias y el fichero de propiedades al directorio de trabajo
 * (classpath) convenientemente configurado.
 * </p>
 * 
 */
public class PSSDEF {

    private static final long serialVersionUID = 13090620;
    /**
     * Every request method reloads configuration into these fields, and the file methods also set
     * m_intTamFich and m_strPathTemp. One instance therefore holds per-call state and should not
     * serve concurrent calls.
     */
    private Properties m_prProperties;
    private String m_strProfileDS;
    private String m_strProfileDSV;
    private String m_strServiceURL;
    private String m_strKeySubjectName;
    private boolean m_bTimeStamp;
    private String m_strSignaturePlacement;
    private boolean m_bEnvelopingSignature;
    private String m_strNodeToSign;
    private String m_strNodeToSignPlace;
    private String m_strAuthType;
    private String m_strUser;
    private String m_strPwd;

    private String m_strDSServicePolicy;
    private String m_strDSVServicePolicy;
    private String m_strDSVCERTServicePolicy;
    private String m_strPathTemp;

    private boolean m_bUseExternalPDFTemplate;
    private String m_strPDFTemplateFile;

    private String m_strDRProfile;
    private String m_strDRServicePolicy;
    private String m_strDRSigUpdate;
    private int m_intTamFich;

    private String m_strRefURI;
    private String m_strFilterSubjectDN;

    private boolean m_fSessionAuthenticated = false;
    private final boolean m_fSessionAuthorized = false; // no autorizamos por
                                                        // defecto

    /**
     * <p>
     * Constructor
     * </p>
     * 
     */
    public PSSDEF() {
        m_prProperties = new Properties();
    }

    /**
     * <p>
     * Establece el objeto <code>Properties</code> que contiene la
     * configuraci&oacute;n
     * </p>
     * 
     * @param properties
     *            Properties con la configuraci&oacute;n
     */
    public void SetProperties(Properties properties) {
        // Keeps the caller's object, not a copy. setConfig* calls write into it, and changes the
        // caller makes to it are seen by the next request.
        m_prProperties = properties;
    }

    /**
     * <p>
     * Devuelve el objeto <code>Properties</code> con la configuraci&oacute;n
     * </p>
     * 
     * @return Properties de configuraci&oacute;n
     */
    public Properties GetProperties() {
        return m_prProperties;
    }

    /**
     * <p>
     * Devuelve la propiedad pedida
     * </p>
     * 
     */
    private String GetSingleProperty(String strTag) {
        String aux = null;

        aux = m_prProperties.getProperty(strTag);
        // Values are trimmed, but an empty value stays "" rather than null. A key present with no
        // value therefore passes the null checks in Load_Conf.
        if (aux != null) {
            aux = aux.trim();
        }
        return aux;
    }

    /**
     * <p>
     * M&eacute;todo para abrir un Sesi&oacute;n de Autenticaci&oacute;n.
     * Devuelve un <em>assertion artifact</em> para utilizarlo en las
     * siguientes peticiones.
     * </p>
     * 
     * @return Si se ha abierto la sesi&oacute;n de autenticaci&oacute;n,
     *         devuelve un <em>assertion artifact</em>.
     * @throws Exception
     *             Excepci&oacute;n por producirse un error al abrir la sesi&oacute;n de autenticaci&oacute;n.
     * 
     */
    private String OpenAuthNSession() throws Exception {
        String strServiceURL = null;
        strServiceURL = GetSingleProperty("URL");
        if (strServiceURL == null) {
            throw new Exception("Error opening session: Invalid URL");
        }
        SmartAuthNRequest aReq = new SmartAuthNRequest(strServiceURL);

        /* seleccionar el tipo de envio segun el tipo de autentificacion */
        if (m_strAuthType.equals("USR_PWD")) {
            SmartHeader header = new SmartHeader();
            header.setUsername(m_strUser);
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            header.setPassword(Base64.encode(sha.digest(m_strPwd.getBytes())));
            header.setPasswordType("digest");
            aReq.setHeader(header);
        }

        aReq.setRequestType("direct");
        aReq.setRespondWith("assertionArtifact");

        SmartAuthNResponse aResp = aReq.send();
        return (aResp.getAssertionArtifact());
    }

    /**
     * <p>
     * M&eacute;todo para cerrar un Sesi&oacute;n de Autenticaci&oacute;n.
     * </p>
     * 
     * @param strArtifact
     *            Artefacto generado por el <code>OpenAuthNSession</code>
     * @throws Exception
     *             Excepci&oacute;n por producirse un error al cerrar la sesi&oacute;n de autenticaci&oacute;n.
     * @return Respuesta si se ha cerrado correctamente o no la sesi&oacute;n de autenticaci&oacute;n.
     */
    private boolean CloseAuthNSession(String strArtifact) throws Exception {
        String strServiceURL = null;
        strServiceURL = GetSingleProperty("URL");
        if (strServiceURL == null) {
            throw new Exception("Error closing session: Invalid URL");
        }
        SmartLogoutRequest reqLogout = new SmartLogoutRequest(strServiceURL);

        // seleccionar el tipo de envio segun el tipo de autentificacion
        if (m_strAuthType.equals("USR_PWD")) {
            SmartHeader header = new SmartHeader();
            header.setUsername(m_strUser);
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            header.setPassword(Base64.encode(sha.digest(m_strPwd.getBytes())));
            header.setPasswordType("digest");
            reqLogout.setHeader(header);
        }
        reqLogout.setAssertionArtifact(strArtifact);

        SmartLogoutResponse respLogout = reqLogout.send();

        if ("success".equals(respLogout.getResult())) {
            m_fSessionAuthenticated = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * <p>
     * Sesi&oacute;n de autorizaci&oacute;n (sin implementar).
     * </p>
     * 
     * @return {@code void}
     */
    private void AuthZSession() throws Exception {
    }

    /**
     * <p>
     * Carga configuraci&oacute;n
     * </p>
     * 
     * @return void
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la configuraci&oacute;n.
     */
    private void Load_Conf() throws PSSDEFConfigException {
        String strAux = null;

        // Called at the start of every request, so changes made through SetProperties or the
        // setConfig* methods take effect on the next call without rebuilding the instance.
        m_strProfileDS = GetSingleProperty("DS_PROFILE");
        if (m_strProfileDS == null) {
            m_strProfileDS = "pdf";
        }

        m_strProfileDSV = GetSingleProperty("DSV_PROFILE");
        if (m_strProfileDSV == null) {
            m_strProfileDSV = "pdf";
        }

        m_strServiceURL = GetSingleProperty("URL");
        // URL is the only property whose absence always fails loading. An instance built with the
        // default constructor throws here until a URL is set.
        if (m_strServiceURL == null) {
            throw new PSSDEFConfigException("Invalid URL");
        }

        m_strAuthType = GetSingleProperty("TYPE_OF_AUTH");
        if (m_strAuthType == null) {
            m_strAuthType = "USR_PWD";
        }

        // Every auth type other than CERT, including unrecognised ones, must supply USER and PWD.
        // Only USR_PWD actually attaches the credential header to requests.
        if (!m_strAuthType.equals("CERT")) {
            // todo tipo de autenticacion salvo CERT necesita estos parametros
            m_strUser = GetSingleProperty("USER");
            if (m_strUser == null) {
                throw new PSSDEFConfigException(
                        "Application name not found");
            }

            m_strPwd = GetSingleProperty("PWD");
            if (m_strPwd == null) {
                throw new PSSDEFConfigException(
                        "Password not found");
            }
        }

        m_strKeySubjectName = GetSingleProperty("KEY_SUBJECT_NAME");

        m_strSignaturePlacement = GetSingleProperty("SIG_PLACE");
        if (m_strSignaturePlacement == null) {
            m_strSignaturePlacement = "enveloped";
        }

        strAux = GetSingleProperty("ENV_SIG");
        if (strAux == null) {
            m_bEnvelopingSignature = false;
        } else {
            // Only the exact lowercase "true", after trimming, enables the flag; "TRUE" or "yes"
            // leave it false. The same holds for TIME_STAMP and USE_EXT_PDF_TEMPLATE.
            m_bEnvelopingSignature = strAux.equals("true");
        }

        strAux = GetSingleProperty("TIME_STAMP");
        if (strAux == null) {
            m_bTimeStamp = false;
        } else {
            m_bTimeStamp = strAux.equals("true"); // facilito. si esta marcado
                                                  // intento firmar como ES-T y
                                                  // punto.
        }

        strAux = GetSingleProperty("DS_SERVICE_POLICY");
        if (strAux != null) {
            m_strDSServicePolicy = strAux;
        }

        strAux = GetSingleProperty("DSV_SERVICE_POLICY");
        if (strAux != null) {
            m_strDSVServicePolicy = strAux;
        }

        strAux = GetSingleProperty("DSVCERT_SERVICE_POLICY");
        if (strAux != null) {
            m_strDSVCERTServicePolicy = strAux;
        }

        strAux = GetSingleProperty("NODE_TO_PLACE_SIG");
        if (strAux == null) {
            // XPath "/" is the document root. With neither node configured, an enveloped signature
            // is placed under the root and the whole document is signed.
            m_strNodeToSignPlace = "/";
        } else {
            m_strNodeToSignPlace = strAux;
        }

        strAux = GetSingleProperty("NODE_TO_SIGN");
        if (strAux == null) {
            m_strNodeToSign = "/";
        } else {
            m_strNodeToSign = strAux;
        }

        strAux = GetSingleProperty("USE_EXT_PDF_TEMPLATE");
        if (strAux == null) {
            m_bUseExternalPDFTemplate = false;
        } else {
            // A template is used only when USE_EXT_PDF_TEMPLATE is "true" and PDF_TEMPLATE is also
            // set. Without a file name the flag falls back to false and no error is raised.
            if (strAux.equals("true")) {
                m_bUseExternalPDFTemplate = true;
                strAux = GetSingleProperty("PDF_TEMPLATE");
                if (strAux != null) {
                    m_strPDFTemplateFile = strAux;
                } else {
                    m_bUseExternalPDFTemplate = false;
                }

            } else {
                m_bUseExternalPDFTemplate = false;
            }
        }

        m_strDRProfile = GetSingleProperty("DR_PROFILE");
        if (m_strDRProfile == null) {
            m_strDRProfile = "pdf";
        }

        // setDrSignUpdate later accepts only updatesig, ES-T or ES-A for this value and throws a
        // config exception for anything else.
        m_strDRSigUpdate = GetSingleProperty("DR_SIG_UPDATE");
        if (m_strDRSigUpdate == null) {
            m_strDRSigUpdate = "updatesig";
        }

        strAux = GetSingleProperty("DR_SERVICE_POLICY");
        if (strAux != null) {
            m_strDRServicePolicy = strAux;
        }

        strAux = GetSingleProperty("XML_REFURI");
        if (strAux != null) {
            m_strRefURI = strAux;
        }

        strAux = GetSingleProperty("DR_FILTER_SUBJECT_DN");
        if (strAux != null) {
            m_strFilterSubjectDN = strAux;
        }
    }

    /**
     * <p>
     * Actualiza una Firma
     * </p>
     * 
     * @param fileInput
     *            Ruta del fichero firmado que se desea actualizar.
     * @param fileOutput
     *            Ruta del fichero de salida generado con la firma
     *            actualizada.
     * @return void
     * @throws java.io.FileNotFoundException
     *             Excepci&oacute;n por no haber podido leer el fichero.
     * @throws java.io.IOException
     *             Excepci&oacute;n por producirse un error durante la
     *             lectura del fichero.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public void UpdateSignature(String fileInput, String fileOutput)
            throws FileNotFoundException, IOException, PSSDEFConfigException,
            PSSDEFException, Exception {
        UpdateSignature(fileInput, null, fileOutput);
    }

    /**
     * <p>
     * M&eacute;todo para Actualizar Firmas
     * </p>
     * 
     * @param fileInput
     *            Ruta del fichero firmado que se desea actualizar.
     * @param fileOutput
     *            Ruta del fichero de salida generado con la firma
     *            actualizada.
     * @return <code>DatosServicioUpdateBean</code>
     * @throws java.io.FileNotFoundException
     *             Excepci&oacute;n por no haber podido leer el fichero.
     * @throws java.io.IOException
     *             Excepci&oacute;n por producirse un error durante la
     *             lectura del fichero.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public DatosServicioUpdateBean UpdateSignatureEx(String fileInput,
            String fileOutput) throws FileNotFoundException, IOException,
            PSSDEFConfigException, PSSDEFException, Exception {
        return UpdateSignatureEx(fileInput, null, fileOutput);
    }

    /**
     * <p>
     * Actualiza una Firma.
     * </p>
     * 
     * @param fileInput
     *            Ruta del fichero firmado que se desea actualizar.
     * @param fileSign
     *            Ruta del fichero con la firma. Este par&aacute;metro es
     *            opcional para las firmas internas. Y obligatorio para las
     *            firmas externas.
     * @param fileOutput
     *            Ruta del fichero de salida generado con la firma
     *            actualizada.
     * @return void
     * @throws java.io.FileNotFoundException
     *             Excepci&oacute;n por no haber podido leer el fichero.
     * @throws java.io.IOException
     *             Excepci&oacute;n por producirse un error durante la
     *             lectura del fichero.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public void UpdateSignature(String fileInput, String fileSign,
            String fileOutput) throws PSSDEFConfigException,
            FileNotFoundException, IOException, PSSDEFException,
            Exception {

        String strReqTmpPathTemp = null;
        byte[] fResult = null;

        File hFile = new File(fileInput);
        byte[] sign = null;

        // Se extrae los limites del fichero
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }
        // Same threshold rule as Sign: SIZE_FILE in KiB times 1024, and a strictly larger file
        // needs PATH_TEMP.
        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request tmp path is not set");
            }

            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);

            // The signature file is copied into PATH_TEMP too, so both travel by reference. Each
            // copy is deleted only when the update returns normally.
            if (fileSign != null) {
                File fTmp2 = Util.copiaFicheroBytesTemp(fileSign,
                        m_strPathTemp);
                fResult = UpdateSignatureBig(fTmp.getName(), fTmp2.getName());
                fTmp2.delete();
            } else {
                fResult = UpdateSignatureBig(fTmp.getName(), null);
            }
            fTmp.delete();
        } else { // Actualizo el contenido en memoria.
            if (fileSign != null) {
                File hSign = new File(fileSign);
                sign = Util.convertFileToByteArray(hSign);
            }
            fResult = UpdateSignature(Util.convertFileToByteArray(hFile),
                    sign);
        }

        Util.writeBytes(fResult, fileOutput, false);
    }

    /**
     * <p>
     * M&eacute;todo para Actualizar Firmas
     * </p>
     * 
     * @param fileInput
     *            Ruta del fichero firmado que se desea actualizar.
     * @param fileSign
     *            Ruta del fichero con la firma. Este par&aacute;metro es
     *            opcional para las firmas internas. Y obligatorio para las
     *            firmas externas.
     * @param fileOutput
     *            Ruta del fichero de salida generado con la firma
     *            actualizada.
     * @return <code>DatosServicioUpdateBean</code>
     * @throws java.io.FileNotFoundException
     *             Excepci&oacute;n por no haber podido leer el fichero.
     * @throws java.io.IOException
     *             Excepci&oacute;n por producirse un error durante la
     *             lectura del fichero.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public DatosServicioUpdateBean UpdateSignatureEx(String fileInput,
            String fileSign, String fileOutput) throws PSSDEFConfigException,
            FileNotFoundException, IOException, PSSDEFException,
            Exception {
        // Unlike UpdateSignature, this always reads the file into memory and ignores SIZE_FILE and
        // PATH_TEMP.
        File hFile = new File(fileInput);
        byte[] sign = null;
        DatosServicioUpdateBean datos = null;
        if (fileSign != null) {
            File hSign = new File(fileSign);
            sign = Util.convertFileToByteArray(hSign);
        }
        datos = UpdateSignatureEx(Util.convertFileToByteArray(hFile), sign);
        Util.writeBytes(Base64.decode(datos.getDocumentoOriginalB64()),
                fileOutput, false);
        return datos;
    }

    /**
     * <p>
     * M&eacute;todo para Actualizar Firmas
     * </p>
     * 
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            Backward Retrocompatibility.
     * @param signature
     *            Bytes de la firma para los ficheros con firmas detached.
     *            Debe ser null para firmas internas.
     * @return {@code byte[]}
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public byte[] UpdateSignature(byte[] data, byte[] signature)
            throws PSSDEFConfigException,
            PSSDEFException, Exception {
        try {
            Load_Conf();
            SmartVerifyRequest vReq = new SmartVerifyRequest(m_strServiceURL, "dr");

            // Updates always use the "nonrep" profile on the "dr" service. DR_PROFILE only chooses
            // how data is attached and how the result is read back.
            vReq.setProfile("nonrep");

            if (m_strDRServicePolicy != null) {
                vReq.setServicePolicy(m_strDRServicePolicy);
            }

            vReq.setReturnUpdatedSignature(setDrSignUpdate(m_strDRSigUpdate));

            // With DR_FILTER_SUBJECT_DN set, the request carries a signature selection filtered by
            // that subject name.
            if (m_strFilterSubjectDN != null) {
                SmartSignatureSelection sss = new SmartSignatureSelection();
                sss.setIncludeFilterSubjectName(m_strFilterSubjectDN);
                vReq.setSignatureSelection(sss);
            }

            // preparar datos de entrada
            InputDataToUpdate(data, signature, vReq);

            if (m_strAuthType.equals("USR_PWD")) {
                // addUserHeader
                addUserHeader(vReq);
            }
            // llamar al cliente SOAP actualizar
            SmartVerifyResponse vResp = vReq.send();

            // An update demands the same Success plus ValidSignature_OnAllDocuments as Verify. An
            // input whose signature does not verify on all documents throws instead of being
            // updated.
            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) || !"urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                throw new PSSDEFException("Error updating sign:"
                        + vResp.getResultMessage());
            }

            // preparar datos de salida
            boolean detached = false;
            // The detached flag matters only for xades and xml output, where it selects the
            // signature-only field instead of the whole document.
            if (signature != null) {
                detached = true;
            }
            return OutputDataUpdated(vResp, detached);
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: "
                    + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para Actualizar Firmas
     * </p>
     *
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            Backward Retrocompatibility.
     * @param signature
     *            Bytes de la firma para los ficheros con firmas detached.
     *            Debe ser null para firmas internas.
     * @return <code>DatosServicioUpdateBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     *             Excepci&oacute;n por producirse un error con la
     *             configuraci&oacute;n.
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     *             Excepci&oacute;n por producirse un error durante la actualizaci&oacute;n del documento.
     */
    public DatosServicioUpdateBean UpdateSignatureEx(byte[] data,
            byte[] signature) throws PSSDEFConfigException,
            PSSDEFException,
            Exception {
        DatosServicioUpdateBean datos = new DatosServicioUpdateBean();
        try {
            Load_Conf();
            SmartVerifyRequest vReq = new SmartVerifyRequest(m_strServiceURL, "dr");

            vReq.setProfile("nonrep");

            if (m_strDRServicePolicy != null) {
                vReq.setServicePolicy(m_strDRServicePolicy);
            }

            vReq.setReturnUpdatedSignature(setDrSignUpdate(m_strDRSigUpdate));

            if (m_strFilterSubjectDN != null) {
                SmartSignatureSelection sss = new SmartSignatureSelection();
                sss.setIncludeFilterSubjectName(m_strFilterSubjectDN);
                vReq.setSignatureSelection(sss);
            }

            // preparar datos de entrada
            InputDataToUpdate(data, signature, vReq);

            if (m_strAuthType.equals("USR_PWD")) {
                // addUserHeader
                addUserHeader(vReq);
            }

            // llamar al cliente SOAP actualizar
            SmartVerifyResponse vResp = vReq.send();

            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) || !"urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                throw new PSSDEFException("Error updating sign:"
                        + vResp.getResultMessage());
            }
            // Only the raw service response is stored in the bean; the updated signature is not
            // decoded here.
            datos.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: "
                    + ex.getMessage());
        }
        return datos;
    }

    private byte[] UpdateSignatureBig(String data, String signature)
            throws PSSDEFConfigException,
            PSSDEFException,
            Exception {
        try {
            Load_Conf();
            SmartVerifyRequest vReq = new SmartVerifyRequest(m_strServiceURL, "dr");

            vReq.setProfile("nonrep");

            if (m_strDRServicePolicy != null) {
                vReq.setServicePolicy(m_strDRServicePolicy);
            }

            vReq.setReturnUpdatedSignature(setDrSignUpdate(m_strDRSigUpdate));

            if (m_strFilterSubjectDN != null) {
                SmartSignatureSelection sss = new SmartSignatureSelection();
                sss.setIncludeFilterSubjectName(m_strFilterSubjectDN);
                vReq.setSignatureSelection(sss);
            }

            // preparar datos de entrada
            InputDataToUpdate_Reference(data, signature, vReq);

            if (m_strAuthType.equals("USR_PWD")) {
                // addUserHeader
                addUserHeader(vReq);
            }

            // llamar al cliente SOAP actualizar
            SmartVerifyResponse vResp = vReq.send();

            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) || !"urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                throw new PSSDEFException("Error updating sign:"
                        + vResp.getResultMessage());
            }

            // preparar datos de salida
            boolean detached = false;
            if (signature != null) {
                detached = true;
            }
            return OutputDataUpdated_Reference(vResp, detached);
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: "
                    + ex.getMessage());
        }
    }

    private void InputDataToUpdate(byte[] dataToVerify, byte[] dataSign,
            SmartVerifyRequest vReq) throws PSSDEFConfigException {
        try {
            if (m_strDRProfile.trim().equals("pdf")) {
                // pdf
                vReq.setInputPdfBase64Data(Base64.encode(dataToVerify));
            } else if (m_strDRProfile.trim().equals("pkcs#7") || m_strDRProfile.trim().equals("cms") || m_strDRProfile.trim().equals("cades")) {
                // cms, cades (emtpy) / pkcs7(pkcs7 y cms) (full)
                if (dataSign == null) {
                    // With no separate signature, the CMS input is itself the signature and goes
                    // in the signature slot. With one, data and signature travel in separate
                    // slots.
                    vReq.setSignatureBase64(Base64.encode(dataToVerify));
                } else {
                    vReq.setInputBase64Data(Base64.encode(dataToVerify));
                    vReq.setSignatureBase64(Base64.encode(dataSign));
                }
            } else if (m_strDRProfile.trim().equals("xades") || m_strDRProfile.trim().equals("xml")) {
                // xades
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                vReq.setXmlReturnBase64(true);
                // A detached XML signature is optional; without one the signature is expected
                // inside the input XML.
                if (dataSign != null) {
                    vReq.setSignatureXmlBase64(Base64.encode(dataSign));
                }
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private void InputDataToUpdate_Reference(String dataToVerify,
            String dataSign,
            SmartVerifyRequest vReq) throws PSSDEFConfigException {
        try {
            if (m_strDRProfile.trim().equals("pdf")) {
                // pdf
                vReq.enableDigestPdfFile("raw");
                vReq.setInputPdfBase64DataFile(Base64.encode(dataToVerify.getBytes()),
                        "raw");
            } else if (m_strDRProfile.trim().equals("pkcs#7") || m_strDRProfile.trim().equals("cms") || m_strDRProfile.trim().equals("cades")) {
                // cms, cades (emtpy) / pkcs7(pkcs7 y cms) (full)
                vReq.setExcludeSigningDocument(true);
                vReq.enableSignatureBase64File("raw");
                if (dataSign == null) {
                    vReq.setSignatureBase64File(Base64.encode(dataToVerify.getBytes()),
                            "raw");
                } else {
                    vReq.setInputBase64DataFile(Base64.encode(dataToVerify.getBytes()),
                            "raw");
                    vReq.setSignatureBase64File(Base64.encode(dataSign.getBytes()),
                            "raw");
                }
            } else if (m_strDRProfile.trim().equals("xades") || m_strDRProfile.trim().equals("xml")) {
                // xades
                vReq.setInputXmlBase64File(Base64.encode(dataToVerify.getBytes()),
                        "raw");
                vReq.setXmlReturnBase64(true);
                if (dataSign != null) {
                    vReq.enableSignatureXmlBase64File("raw");
                    vReq.setSignatureXmlBase64File(Base64.encode(dataSign.getBytes()),
                            "raw");
                } else {
                    vReq.enableDocumentXmlBase64File("raw");
                }
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private byte[] OutputDataUpdated(SmartVerifyResponse sResp, boolean detached)
            throws PSSDEFException,
            PSSDEFConfigException, Exception {
        String signatureBase64 = null;

        if (m_strDRProfile.trim().equals("pdf")) {
            // pdf
            signatureBase64 = sResp.getDocumentWithSignaturePdf();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error updating: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strDRProfile.equals("pkcs#7") || m_strDRProfile.equals("cms") || m_strDRProfile.equals("cades")) {
            // cms, cadeEs (emtpy) / pkcs7(pkcs7 y cms) (full)
            {
                signatureBase64 = sResp.getSignatureBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            }
        } else if (m_strDRProfile.equals("xades") || m_strDRProfile.equals("xml")) {
            // xades
            if (detached) {
                signatureBase64 = sResp.getSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else {
                signatureBase64 = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            }
        } else {
            throw new PSSDEFConfigException("Unknown update signature profile");
        }
    }

    private byte[] OutputDataUpdated_Reference(SmartVerifyResponse sResp,
            boolean detached)
            throws PSSDEFException,
            PSSDEFConfigException,
            Exception {
        String signatureReferenceBase64File = null;

        if (m_strDRProfile.trim().equals("pdf")) {
            // pdf
            signatureReferenceBase64File = sResp.getDocumentWithSignaturePdf();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("Error updating: The field with the signature was not found.");
            } else {
                // The field holds Base64 of a file reference, which is decoded to a String and
                // resolved through getReferenceFileContent.
                return sResp.getReferenceFileContent(new String(Base64.decode(signatureReferenceBase64File)),
                        true);
            }
        } else if (m_strDRProfile.equals("pkcs#7") || m_strDRProfile.equals("cms") || m_strDRProfile.equals("cades")) {
            // cms, cades (emtpy) / pkcs7(pkcs7 y cms) (full)
            {
                signatureReferenceBase64File = sResp.getSignatureBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return sResp.getReferenceFileContent(new String(Base64.decode(signatureReferenceBase64File)),
                            true);
                }
            }
        } else if (m_strDRProfile.equals("xades") || m_strDRProfile.equals("xml")) {
            // xades
            if (detached) {
                signatureReferenceBase64File = sResp.getSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return sResp.getReferenceFileContent(new String(Base64.decode(signatureReferenceBase64File)),
                            true);
                }
            } else {
                String signatureUpdated = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureUpdated == null) {
                    throw new PSSDEFException("Error updating: The field with the signature was not found.");
                } else {
                    return (new String(Base64.decode(signatureUpdated))).getBytes();
                }
            }
        } else {
            throw new PSSDEFConfigException("Unknown update signature profile");
        }
    }

    private void InputDataToSign(byte[] dataToSign, SmartSignRequest sReq)
            throws PSSDEFConfigException,
            FileNotFoundException, IOException, ParserException,
            URI.MalformedURIException, Exception {
        try {
            if (m_strProfileDS.equals("pdf")) {
                // PDF, se anade la configuracion adicional si se la ha
                // proporcionado
                String strAuxB64 = Util.convertByteArrayToStringBase64(dataToSign);
                sReq.setInputBase64Data(strAuxB64);
                // The template file is read whole, decoded as UTF-8 and trimmed before it is
                // handed over as the PDF signature info.
                if (m_bUseExternalPDFTemplate) {
                    if (m_strPDFTemplateFile != null) {
                        File hFichero = new File(m_strPDFTemplateFile);
                        try (FileInputStream fIStream = new FileInputStream(hFichero)) {
                            byte[] pdfTemplate = new byte[(int) hFichero.length()];
                            // leer la info del template
                            fIStream.read(pdfTemplate);
                            String strPdfSignatureInfo = new String(pdfTemplate, "UTF-8");
                            sReq.setPdfSignatureInfo(strPdfSignatureInfo.trim());
                        }
                    }
                }

            } else if (m_strProfileDS.equals("pkcs#7")) {
                // pkcs#7
                String strAuxB64 = Util.convertByteArrayToStringBase64(dataToSign);
                sReq.setInputBase64Data(strAuxB64);
                // Enveloping is only ever switched on here. With ENV_SIG false, the request keeps
                // whatever default the request object has.
                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("cms")) {
                // CMS
                String strAuxB64 = Util.convertByteArrayToStringBase64(dataToSign);
                sReq.setInputBase64Data(strAuxB64);
                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("cades")) {
                // cades
                String strAuxB64 = Util.convertByteArrayToStringBase64(dataToSign);
                sReq.setInputBase64Data(strAuxB64);
                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("xades")) {
                // xades
                sReq.setInputXmlBase64(Base64.encode(dataToSign));
                sReq.setXmlReturnBase64(true);

                if (m_strSignaturePlacement.equals("enveloped")) {
                    sReq.setSignaturePlacement("enveloped");

                    // An enveloped signature becomes the first child of the node selected by
                    // NODE_TO_PLACE_SIG, while NODE_TO_SIGN selects what it covers; both default
                    // to "/".
                    sReq.setXmlEnvelopedXPathFirstChildOf(m_strNodeToSignPlace);
                    sReq.setXmlNodeToSign(m_strNodeToSign);

                } else if (m_strSignaturePlacement.equals("detached")) {
                    sReq.setSignaturePlacement("detached");
                    // Detached XML signatures carry the signer certificate in KeyInfo and include
                    // the chain certificates. XML_REFURI, when set, becomes the reference URI.
                    sReq.setXmlAddSigKeyInfo("X509Certificate");
                    sReq.setExcludeChainCerts(false);

                    if (m_strRefURI != null) {
                        sReq.setInputRefUri(m_strRefURI);
                    }

                } else if (m_strSignaturePlacement.equals("enveloping")) {
                    sReq.setSignaturePlacement("enveloping");
                    sReq.setXmlNodeToSign(m_strNodeToSign);
                } else {
                    throw new PSSDEFConfigException("Unknown signature placement");
                }
            } else if (m_strProfileDS.equals("xml")) {
                // xades
                sReq.setInputXmlBase64(Base64.encode(dataToSign));
                sReq.setXmlReturnBase64(true);

                if (m_strSignaturePlacement.equals("enveloped")) {
                    sReq.setSignaturePlacement("enveloped");

                    sReq.setXmlEnvelopedXPathFirstChildOf(m_strNodeToSignPlace);
                    sReq.setXmlNodeToSign(m_strNodeToSign);

                } else if (m_strSignaturePlacement.equals("detached")) {
                    sReq.setSignaturePlacement("detached");
                    sReq.setXmlAddSigKeyInfo("X509Certificate");
                    sReq.setExcludeChainCerts(false);

                    if (m_strRefURI != null) {
                        sReq.setInputRefUri(m_strRefURI);
                    }

                } else if (m_strSignaturePlacement.equals("enveloping")) {
                    sReq.setSignaturePlacement("enveloping");
                    sReq.setXmlNodeToSign(m_strNodeToSign);
                } else {
                    throw new PSSDEFConfigException("Unknown signature placement");
                }
            } else if (m_strProfileDS.equals("cades")) {
                String strAuxB64 = Util.convertByteArrayToStringBase64(dataToSign);
                sReq.setInputBase64Data(strAuxB64);
            } else if (m_strProfileDS.equals("wss")) {
                // XML
                sReq.setInputXmlBase64(Base64.encode(dataToSign));
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private void InputDataToSign_Reference(byte[] dataToSign,
            SmartSignRequest sReq) throws PSSDEFConfigException,
            URI.MalformedURIException, Exception {

        try {
            if (m_strProfileDS.equals("pdf")) {
                // PDF
                sReq.setInputPdfBase64DataFile(Base64.encode(dataToSign),
                        "raw");
                // In the reference variant each branch also enables the matching output as a "raw"
                // file. The response then holds a reference that SignBigFiles resolves, instead of
                // inline Base64.
                sReq.enableDocumentWithSignaturePdfFile("raw");

            } else if (m_strProfileDS.equals("pkcs#7")) {
                // pkcs#7
                sReq.setInputBase64DataFile(Base64.encode(dataToSign), "raw");
                sReq.enableSignatureBase64File("raw");
                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("cms")) {
                // CMS
                sReq.setInputBase64DataFile(Base64.encode(dataToSign), "raw");
                sReq.enableSignatureBase64File("raw");
                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("cades")) {
                // cades
                sReq.setInputBase64DataFile(Base64.encode(dataToSign), "raw");
                sReq.enableSignatureBase64File("raw");

                if (m_bEnvelopingSignature) {
                    sReq.setEnvelopingSignature(true);
                }

            } else if (m_strProfileDS.equals("xades")) {
                // xades
                sReq.setInputXmlBase64File(Base64.encode(dataToSign), "raw");
                sReq.setXmlReturnBase64(true);

                if (m_strSignaturePlacement.equals("enveloped")) {
                    sReq.setSignaturePlacement("enveloped");

                    sReq.setXmlEnvelopedXPathFirstChildOf(m_strNodeToSignPlace);
                    // The output enabled here must match the field OutputDataSigned_Reference
                    // reads. Enveloped returns the whole document, while detached and enveloping
                    // return only the signature.
                    sReq.enableDocumentWithSignatureXmlBase64File("raw");
                    sReq.setXmlNodeToSign(m_strNodeToSign);

                } else if (m_strSignaturePlacement.equals("detached")) {
                    sReq.setSignaturePlacement("detached");
                    sReq.setXmlAddSigKeyInfo("X509Certificate");
                    sReq.setExcludeChainCerts(false);
                    sReq.enableSignatureXmlBase64File("raw");

                    if (m_strRefURI != null) {
                        sReq.setInputRefUri(m_strRefURI);
                    }

                } else if (m_strSignaturePlacement.equals("enveloping")) {
                    sReq.setSignaturePlacement("enveloping");
                    sReq.enableSignatureXmlBase64File("raw");
                    sReq.setXmlNodeToSign(m_strNodeToSign);

                } else {
                    throw new PSSDEFConfigException("Unknown signature placement");
                }

            } else if (m_strProfileDS.equals("xml")) {
                // xades
                sReq.setInputXmlBase64File(Base64.encode(dataToSign), "raw");
                sReq.setXmlReturnBase64(true);

                if (m_strSignaturePlacement.equals("enveloped")) {
                    sReq.setSignaturePlacement("enveloped");

                    sReq.setXmlEnvelopedXPathFirstChildOf(m_strNodeToSignPlace);
                    sReq.enableDocumentWithSignatureXmlBase64File("raw");
                    sReq.setXmlNodeToSign(m_strNodeToSign);

                } else if (m_strSignaturePlacement.equals("detached")) {
                    sReq.setSignaturePlacement("detached");
                    sReq.setXmlAddSigKeyInfo("X509Certificate");
                    sReq.setExcludeChainCerts(false);
                    sReq.enableSignatureXmlBase64File("raw");

                    if (m_strRefURI != null) {
                        sReq.setInputRefUri(m_strRefURI);
                    }

                } else if (m_strSignaturePlacement.equals("enveloping")) {
                    sReq.setSignaturePlacement("enveloping");
                    sReq.enableSignatureXmlBase64File("raw");
                    sReq.setXmlNodeToSign(m_strNodeToSign);
                } else {
                    throw new PSSDEFConfigException("Unknown signature placement");
                }

            } else if (m_strProfileDS.equals("cades")) {
                sReq.setInputBase64DataFile(Base64.encode(dataToSign), "raw");
                sReq.enableDocumentWithSignaturePdfFile("raw");

            } else if (m_strProfileDS.equals("wss")) {
                sReq.setInputXmlBase64File(Base64.encode(dataToSign), "raw");
                sReq.enableDocumentWithSignatureXmlBase64File("raw");
                sReq.setXmlReturnBase64(true);
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private void InputDataToVerify(byte[] dataToVerify, byte[] dataSign,
            SmartVerifyRequest vReq,
            boolean returnOrigDoc) throws PSSDEFConfigException {
        try {
            if (m_strProfileDSV.equals("pdf")) {
                // pdf
                vReq.setInputPdfBase64Data(Base64.encode(dataToVerify));
            } else if (m_strProfileDSV.equals("pkcs#7")) {
                // pkcs null o dataOut
                if (dataSign == null) {
                    // Without a detached signature, the input itself is the PKCS#7 structure and
                    // goes in the signature slot. returnOrigDoc only takes effect in this attached
                    // case.
                    vReq.setSignatureBase64(Base64.encode(dataToVerify));
                    vReq.setSignatureBase64Type("pkcs7");
                    if (returnOrigDoc) {
                        vReq.setExcludeSigningDocument(false);
                    } else {
                        vReq.setExcludeSigningDocument(true);
                    }
                } else {
                    vReq.setInputBase64Data(Base64.encode(dataToVerify));
                    vReq.setSignatureBase64(Base64.encode(dataSign));
                    vReq.setSignatureBase64Type("pkcs7");
                }
            } else if (m_strProfileDSV.equals("cms")) {
                if (dataSign == null) {
                    vReq.setSignatureBase64(Base64.encode(dataToVerify));
                    vReq.setSignatureBase64Type("cms");
                    if (returnOrigDoc) {
                        vReq.setExcludeSigningDocument(false);
                    } else {
                        vReq.setExcludeSigningDocument(true);
                    }
                } else {
                    vReq.setInputBase64Data(Base64.encode(dataToVerify));
                    vReq.setSignatureBase64(Base64.encode(dataSign));
                    vReq.setSignatureBase64Type("cms");
                }

            } else if (m_strProfileDSV.equals("cades")) {
                // For cades the input always goes as data, and a detached signature, if given, is
                // added in the signature slot. returnOrigDoc applies only when there is none.
                vReq.setInputBase64Data(Base64.encode(dataToVerify));
                vReq.setSignatureBase64Type("cades");

                if (dataSign == null) {
                    if (returnOrigDoc) {
                        vReq.setExcludeSigningDocument(false);
                    } else {
                        vReq.setExcludeSigningDocument(true);
                    }
                } else {
                    vReq.setSignatureBase64(Base64.encode(dataSign));
                }
            } else if (m_strProfileDSV.equals("xades")) {
                // xades
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                if (dataSign != null) {
                    vReq.setSignatureXmlBase64(Base64.encode(dataSign));
                }
                // true both stops excluding the signed document and asks for it back as Base64;
                // false asks for none.
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("xml")) {
                // xades
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                if (dataSign != null) {
                    vReq.setSignatureXmlBase64(Base64.encode(dataSign));
                }
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("wss")) {
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: "
                    + ex.getMessage());
        } catch (ConfigurationException exc) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + exc.getMessage());
        }
    }

    private void InputDataToVerifyMultiple(byte[] dataToVerify,
            SmartVerifyRequest vReq, boolean returnOrigDoc)
            throws PSSDEFConfigException,
            InvalidValueException {
        try {
            if (m_strProfileDSV.equals("pdf")) {
                // pdf
                vReq.setInputPdfBase64Data(Base64.encode(dataToVerify));
                // Multi-signature verification additionally asks for PDF signature-field info, or
                // additional info values for the other profiles; the single Verify path does not
                // request these.
                vReq.setPdfAddSignatureFieldsInfo(true);
            } else if (m_strProfileDSV.equals("cms") || m_strProfileDSV.equals("pkcs#7") || m_strProfileDSV.equals("cades")) {
                // pkcs
                vReq.setSignatureBase64(Base64.encode(dataToVerify));
                vReq.setAddAdditionalInfoValues(true);
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                } else {
                    vReq.setExcludeSigningDocument(true);
                }
            } else if (m_strProfileDSV.equals("xades")) {
                // xades
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                vReq.setAddAdditionalInfoValues(true);
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("xml")) {
                // xades
                vReq.setInputXmlBase64(Base64.encode(dataToVerify));
                vReq.setAddAdditionalInfoValues(true);
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("smime")) {
                // smime: no se preparan datos de entrada
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private void InputDataToVerify_Reference(String fileToVerify,
            byte[] bytesSign,
            SmartVerifyRequest vReq, boolean returnOrigDoc)
            throws PSSDEFConfigException,
            InvalidValueException {
        try {
            if (m_strProfileDSV.equals("pdf")) {
                // pdf
                vReq.setInputPdfBase64DataFile(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentWithSignaturePdfFile("raw");
            } else if (m_strProfileDSV.equals("cms") || m_strProfileDSV.equals("pkcs#7") || m_strProfileDSV.equals("cades")) {
                // pkcs
                if (bytesSign == null) {
                    vReq.setSignatureBase64File(Base64.encode(fileToVerify.getBytes()),
                            "raw");
                    vReq.enableSignatureBase64File("raw");
                    if (returnOrigDoc) {
                        vReq.setExcludeSigningDocument(false);
                    } else {
                        vReq.setExcludeSigningDocument(true);
                    }
                } else {
                    vReq.setInputBase64DataFile(Base64.encode(fileToVerify.getBytes()),
                            "raw");
                    vReq.setSignatureBase64(Base64.encode(bytesSign));
                    vReq.enableDocumentBase64DataFile("raw");
                }
            } else if (m_strProfileDSV.equals("xades")) {
                // xades
                vReq.setInputXmlBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentXmlBase64File("raw");
                if (bytesSign != null) {
                    vReq.setSignatureXmlBase64(Base64.encode(bytesSign));
                }
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("xml")) {
                // xades
                vReq.setInputXmlBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentXmlBase64File("raw");
                if (bytesSign != null) {
                    vReq.setSignatureXmlBase64(Base64.encode(bytesSign));
                }
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("wss")) {
                vReq.setInputXmlBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentXmlBase64File("raw");
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private void InputDataToVerifyMultiple_Reference(String fileToVerify,
            SmartVerifyRequest vReq, boolean returnOrigDoc)
            throws PSSDEFConfigException,
            InvalidValueException {
        try {
            if (m_strProfileDSV.equals("pdf")) {
                vReq.setInputPdfBase64DataFile(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentWithSignaturePdfFile("raw");
            } else if (m_strProfileDSV.equals("cms") || m_strProfileDSV.equals("pkcs#7") || m_strProfileDSV.equals("cades")) {
                // pkcs
                vReq.setSignatureBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentBase64DataFile("raw");
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                } else {
                    vReq.setExcludeSigningDocument(true);
                }
            } else if (m_strProfileDSV.equals("xades")) {
                // xades
                vReq.setInputXmlBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                vReq.enableDocumentXmlBase64File("raw");
                vReq.setAddAdditionalInfoValues(true);
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else if (m_strProfileDSV.equals("xml")) {
                // xades
                vReq.setSignatureXmlBase64File(Base64.encode(fileToVerify.getBytes()),
                        "raw");
                // Under xml the file is sent as the signature XML, while the xades branch above
                // sends it as input XML.
                vReq.enableSignatureXmlBase64File("raw");
                vReq.setAddAdditionalInfoValues(true);
                if (returnOrigDoc) {
                    vReq.setExcludeSigningDocument(false);
                    vReq.setReturnSigningDocument("base64");
                } else {
                    vReq.setExcludeSigningDocument(true);
                    vReq.setReturnSigningDocument("none");
                }
            } else {
                throw new PSSDEFConfigException("Unknown profile");
            }
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration: "
                    + ex.getMessage());
        }
    }

    private byte[] OutputDataSigned(SmartSignResponse sResp)
            throws PSSDEFException,
            PSSDEFConfigException, Exception {
        String signatureBase64 = null;
        if (m_strProfileDS.equals("pdf")) {
            signatureBase64 = sResp.getDocumentWithSignaturePdf();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strProfileDS.equals("pkcs#7")) {
            signatureBase64 = sResp.getSignatureBase64();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strProfileDS.equals("cms")) {
            signatureBase64 = sResp.getSignatureBase64();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strProfileDS.equals("cades")) {
            signatureBase64 = sResp.getSignatureBase64();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strProfileDS.equals("xades")) {
            // Enveloped returns the whole document with the signature inside; detached and
            // enveloping return only the signature. This must stay in step with the placements
            // InputDataToSign accepts.
            if (m_strSignaturePlacement.equals("enveloped")) {
                signatureBase64 = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else if (m_strSignaturePlacement.equals("detached")) {
                signatureBase64 = sResp.getSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else if (m_strSignaturePlacement.equals("enveloping")) {
                signatureBase64 = sResp.getSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else {
                throw new PSSDEFConfigException("Unknown signature placement");
            }
        } else if (m_strProfileDS.equals("xml")) {
            if (m_strSignaturePlacement.equals("enveloped")) {
                signatureBase64 = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else if (m_strSignaturePlacement.equals("detached")) {
                signatureBase64 = sResp.getSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else if (m_strSignaturePlacement.equals("enveloping")) {
                signatureBase64 = sResp.getSignatureXmlBase64();
                if (signatureBase64 == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                } else {
                    return Base64.decode(signatureBase64);
                }
            } else {
                throw new PSSDEFConfigException("Unknown signature placement");
            }
        } else if (m_strProfileDS.equals("cades")) {
            signatureBase64 = sResp.getSignatureXml();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            }
            return signatureBase64.getBytes();
        } else if (m_strProfileDS.equals("smime")) {
            signatureBase64 = sResp.getSignatureMime();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return Base64.decode(signatureBase64);
            }
        } else if (m_strProfileDS.equals("wss")) {
            signatureBase64 = sResp.getDocumentWithSignatureXml();
            if (signatureBase64 == null) {
                throw new PSSDEFException("Error signing: The field with the signature was not found.");
            } else {
                return signatureBase64.getBytes();
            }
        } else {
            throw new PSSDEFConfigException("Unknown signature placement");
        }
    }

    private String OutputDataSigned_Reference(SmartSignResponse sResp)
            throws PSSDEFException,
            PSSDEFConfigException, Exception {
        String signatureReferenceBase64File = null;

        if (m_strProfileDS.equals("pdf")) {
            signatureReferenceBase64File = sResp.getDocumentWithSignaturePdf();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("The field with the signature was not found.");
            }
        } else if (m_strProfileDS.equals("cms") || m_strProfileDS.equals("pkcs#7") || m_strProfileDS.equals("cades")) {
            signatureReferenceBase64File = sResp.getSignatureBase64();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("The field with the signature was not found.");
            }
        } else if (m_strProfileDS.equals("xades")) {
            if (m_strSignaturePlacement.equals("enveloped")) {
                signatureReferenceBase64File = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else if (m_strSignaturePlacement.equals("detached")) {
                signatureReferenceBase64File = sResp.getSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else if (m_strSignaturePlacement.equals("enveloping")) {
                signatureReferenceBase64File = sResp.getSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else {
                throw new PSSDEFConfigException("Unknown signature placement");
            }
        } else if (m_strProfileDS.equals("xml")) {
            if (m_strSignaturePlacement.equals("enveloped")) {
                signatureReferenceBase64File = sResp.getDocumentWithSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else if (m_strSignaturePlacement.equals("detached")) {
                signatureReferenceBase64File = sResp.getSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else if (m_strSignaturePlacement.equals("enveloping")) {
                signatureReferenceBase64File = sResp.getSignatureXmlBase64();
                if (signatureReferenceBase64File == null) {
                    throw new PSSDEFException("Error signing: The field with the signature was not found.");
                }
            } else {
                throw new PSSDEFConfigException("Unknown signature placement");
            }
        } else if (m_strProfileDS.equals("cades")) {
            signatureReferenceBase64File = sResp.getSignatureXml();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("The field with the signature was not found.");
            }
        } else if (m_strProfileDS.equals("smime")) {
            signatureReferenceBase64File = sResp.getSignatureMime();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("The field with the signature was not found.");
            }
        } else if (m_strProfileDS.equals("wss")) {
            signatureReferenceBase64File = sResp.getDocumentWithSignatureXmlBase64();
            if (signatureReferenceBase64File == null) {
                throw new PSSDEFException("The field with the signature was not found.");
            }
        } else {
            throw new PSSDEFConfigException("Unknown profile");
        }
        // The field holds Base64 of a reference string, not the signed content. SignBigFiles
        // passes the decoded string to getReferenceFileContent to obtain the bytes.
        return new String(Base64.decode(signatureReferenceBase64File));
    }

    private FirmaBean OutputDataVerifyMultiple(SmartVerifyResponse vResp,
            int i) {

        String strAux = null;
        FirmaBean ResFirma = new FirmaBean();

        ResFirma.setDNFirmante(vResp.getSignature(i).getSignerIdentity());
        ResFirma.setFechaFirma(vResp.getSignature(i).getSigningTime());
        ResFirma.setEsFechaDeTSA(vResp.getSignature(i).getThirdPartyTimeStamp());

        strAux = vResp.getSignature(i).getResultMinor();
        ResFirma.setResultadoMenor(strAux);
        // Here a signature with revisions added after signing counts as valid. The
        // single-signature Verify methods accept only ValidSignature_OnAllDocuments and return
        // false for the same document.
        if (strAux.equals("urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_RevisionsAddedAfterSignature") || strAux.equals("urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments")) {
            ResFirma.setFirmaValida(true);
        } else {
            ResFirma.setFirmaValida(false);
        }

        ResFirma.setDescripcionResultado(vResp.getSignature(i).getResultMessage());

        return ResFirma;
    } // OutputDataVerifyMultiple

    /**
     * <p>
     * M&eacute;todo para firmar ficheros.
     * <p>
     * El fichero firmado se almacena en ruta
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public void Sign(String fileInput, String fileOutput)
            throws FileNotFoundException, IOException,
            PSSDEFConfigException, PSSDEFException, Exception {
        String strReqTmpPathTemp = null;
        File hFile = new File(fileInput);
        byte[] result;

        // Se extrae los limites del fichero, asi sabe en que caso utilizar un
        // tipo u otro
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            // SIZE_FILE is given in KiB, so 512 gives 524288 bytes. Values above 2097151 overflow
            // the int product, and non-numeric text throws NumberFormatException before any
            // request is built.
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        // Only files strictly larger than the threshold go by reference. A file exactly at the
        // threshold stays in memory, and so does a missing file, since File.length() reports 0 for
        // it.
        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request tmp path is not set");
            }

            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            // SignBigFiles receives only the temp copy's name, not its path or bytes, and sends it
            // as a "raw" file reference. If signing throws, the delete below is skipped and the
            // copy stays in PATH_TEMP.
            result = SignBigFiles(fTmp.getName());
            fTmp.delete();
        } else {
            // Firmo el contenido en memoria.
            result = Sign(Util.convertFileToByteArray(hFile));
        }

        // fileOutput is written only after the service call has returned; any exception above
        // leaves it unwritten by this method.
        Util.writeBytes(result, fileOutput, false);
    }

    /**
     * <p>
     * M&eacute;todo para firmar ficheros.
     * <p>
     * El fichero firmado se almacena en ruta
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public DatosServicioFirmaBean SignEx(String fileInput, String fileOutput)
            throws FileNotFoundException, IOException,
            PSSDEFConfigException, PSSDEFException, Exception {
        File hFile = new File(fileInput);

        // Unlike Sign(String, String), this always reads the whole file into memory and ignores
        // SIZE_FILE and PATH_TEMP.
        DatosServicioFirmaBean datosServicio = SignEx(Util.convertFileToByteArray(hFile));
        Util.writeBytes(Base64.decode(datosServicio.getDocumentoOriginalB64()),
                fileOutput, false);

        return datosServicio;
    }

    private SmartVerifyRequest loadValidateConfig(byte[] cert)
            throws PSSDEFConfigException, InvalidValueException,
            ConfigurationException, Exception {
        Load_Conf();
        SmartVerifyRequest vReq = new SmartVerifyRequest(m_strServiceURL);
        vReq.setProfile("certstatus");
        // The certificate itself is sent in the signature slot, typed "certificate", under the
        // certstatus profile.
        vReq.setSignatureBase64(Base64.encode(cert));
        vReq.setSignatureBase64Type("certificate");

        if (m_strDSVCERTServicePolicy != null) {
            vReq.setServicePolicy(m_strDSVCERTServicePolicy);
        } else {
            // This policy applies only when DSVCERT_SERVICE_POLICY is unset.
            vReq.setServicePolicy("urn:pssdef:servicios:politicas:gf-vc:global");
        }

        vReq.setAddAdditionalInfoValues(true);

        if (m_strAuthType.equals("USR_PWD")) {
            addUserHeader(vReq);
        }

        // Requests simple revocation values alongside the additional info. ValidateCert with a
        // DatosCertificadosBean parses that additional info into the bean.
        vReq.setAddRevocationValues("simple");

        return vReq;
    }

    private SmartVerifyRequest loadVerifyConfig()
            throws PSSDEFConfigException, InvalidValueException,
            ConfigurationException, Exception {
        Load_Conf();
        SmartVerifyRequest vReq = new SmartVerifyRequest(m_strServiceURL);
        // Any DSV_PROFILE outside pdf, cms, pkcs#7, xades, xml, cades and wss, smime included,
        // fails here with "Profile is not set." before any input is prepared.
        vReq.setProfile(setProfile(m_strProfileDSV));
        if (m_strDSVServicePolicy != null) {
            vReq.setServicePolicy(m_strDSVServicePolicy);
        }

        if (m_strAuthType.equals("USR_PWD")) {
            // addUserHeader
            addUserHeader(vReq);
        }

        return vReq;
    }

    private SmartSignRequest loadSignConfig() throws PSSDEFConfigException,
            InvalidValueException, FileNotFoundException, Exception {
        // Load_Conf must run first, because every field read below is filled by it.
        Load_Conf();
        SmartSignRequest sReq = new SmartSignRequest(m_strServiceURL);
        // setProfile maps cms, pkcs#7 and cades all to the service profile "cmspkcs7", and xml to
        // "xades". SetSignatureType then tells the three CMS variants apart through the signature
        // type.
        sReq.setProfile(setProfile(m_strProfileDS));
        SetSignatureFormat(sReq);
        SetSignatureType(sReq);

        if (m_strDSServicePolicy != null) {
            sReq.setServicePolicy(m_strDSServicePolicy);
        }

        sReq.setSignPropertyTime(m_bTimeStamp);
        // This ES-T format overrides the NoAdES format that SetSignatureFormat sets for the xml
        // profile, so xml with TIME_STAMP=true is requested as ES-T. It only works because it runs
        // after SetSignatureFormat; reordering the two changes the format sent.
        if (m_bTimeStamp) {
            sReq.setSignatureFormat("ES-T");
        }
        // KEY_SUBJECT_NAME is mandatory for signing only. Verification and certificate validation
        // run without it.
        if (m_strKeySubjectName != null) {
            sReq.setKeySubjectName(m_strKeySubjectName);
            if (m_strAuthType.equals("USR_PWD")) {
                addUserHeader(sReq);
            }
        } else {
            throw new PSSDEFConfigException("Key Subject Name not set.");
        }
        return sReq;
    }

    /**
     * <p>
     * M&eacute;todo para firmar bytes con configuraci&oacute;n del fichero de
     * properties.
     * <p>
     *
     * @param dataToSign
     * @return byte[]
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public byte[] Sign(byte[] dataToSign) throws PSSDEFConfigException, PSSDEFException,Exception {
        try {
            // llamada al method loadSignConfig para crear un SmartSignRequest
            SmartSignRequest sReq = loadSignConfig();
            //Preparamos datos de entrada entrada
            InputDataToSign(dataToSign, sReq);
            // llamamos al cliente SOAP firmar
            SmartSignResponse sResp = sReq.send();
            // A signature counts as produced only when ResultMajor is Success and there is no
            // ResultMinor at all. Any minor code makes this throw, even one that comes with a
            // Success major result.
            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(sResp.getResultMajor()) || (sResp.getResultMinor() != null)) {
                throw new PSSDEFException("Error signing:" + sResp.getResultMessage());
            }

            //Preparamos datos de salida
            return OutputDataSigned(sResp);
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para firmar bytes.
     * <p>
     *
     * @param dataToSign
     * @return <code>DatosServicioFirmaBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public DatosServicioFirmaBean SignEx(byte[] dataToSign) throws PSSDEFConfigException, PSSDEFException, Exception {
        DatosServicioFirmaBean datosServicio = new DatosServicioFirmaBean();

        try {
            SmartSignRequest sReq = loadSignConfig();
            // preparar datos de entrada
            InputDataToSign(dataToSign, sReq);

            // llamar al cliente SOAP firmar
            SmartSignResponse sResp = sReq.send();

            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(sResp.getResultMajor()) || (sResp.getResultMinor() != null)) {
                throw new PSSDEFException("Error signing:" + sResp.getResultMessage());
            }

            datosServicio.setRespuestaWS((SignResponse) sResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
        return datosServicio;
    }

    private byte[] SignBigFiles(String fileToSign) throws
            PSSDEFConfigException, PSSDEFException, IOException,
            Exception {
        try {
            SmartSignRequest sReq = loadSignConfig();
            InputDataToSign_Reference(fileToSign.getBytes(), sReq);
            // llamar al cliente SOAP firmar y registrar
            SmartSignResponse sResp = sReq.send();

            if (!"urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(sResp.getResultMajor()) || (sResp.getResultMinor() != null)) {
                throw new PSSDEFException("Error signing:" + sResp.getResultMessage());
            }
            String referenceSigned = OutputDataSigned_Reference(sResp);
            return sResp.getReferenceFileContent(referenceSigned, true);
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @return boolean
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean Verify(String fileInput) throws FileNotFoundException,
            IOException, PSSDEFConfigException, Exception {
        return Verify(fileInput, null);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param fileSign
     *            Ruta del fichero de firma.
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean Verify(String fileInput, String fileSign)
            throws PSSDEFConfigException, FileNotFoundException,
            IOException, Exception {
        boolean fResult = false;
        File hFile = new File(fileInput);
        byte[] sign = null;

        // Se lee la firma si se ha proporcionado
        if (fileSign != null) {
            File hSign = new File(fileSign);

            sign = Util.convertFileToByteArray(hSign);
        }

        // Se extrae los limites del fichero, asi sabe en que caso utilizar un
        // tipo u otro
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            String strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request tmp path is not set");
            }
            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            // Only the main file travels by reference. A detached signature read from fileSign
            // stays in memory and is sent as bytes.
            fResult = VerifyBigFiles(fTmp.getName(), sign);
            fTmp.delete();
        } else {
            // Procesar el fichero en memoria.
            fResult = Verify(Util.convertFileToByteArray(hFile), sign);
        }

        return fResult;
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param returnDocOrig
     * @return <code>DatosServicioVerificacionBean</code>
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioVerificacionBean VerifyEx(String fileInput,
            boolean returnDocOrig) throws FileNotFoundException, IOException,
            PSSDEFConfigException, Exception {
        return VerifyEx(fileInput, null, returnDocOrig);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean VerifyAndParse(String fileInput, FirmaBean signInfo)
            throws FileNotFoundException, IOException, PSSDEFConfigException,
            Exception {
        return Verify(fileInput, null, signInfo);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param fileSign
     *            Ruta del fichero de firma.
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean VerifyAndParse(String fileInput, String fileSign,
            FirmaBean signInfo) throws FileNotFoundException,
            IOException, PSSDEFConfigException, Exception {
        return Verify(fileInput, fileSign, signInfo);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param fileSign
     *            Ruta del fichero de firma.
     * @param signInfo
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean Verify(String fileInput, String fileSign, FirmaBean signInfo)
            throws FileNotFoundException,
            IOException, PSSDEFConfigException, Exception {
        boolean fResult = false;
        File hFile = new File(fileInput);
        byte[] sign = null;

        // Se lee la firma si se ha proporcionado
        if (fileSign != null) {
            File hSign = new File(fileSign);

            sign = Util.convertFileToByteArray(hSign);
        }

        // Se extrae los limites del fichero, asi sabe en que caso utilizar un
        // tipo u otro
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        if (hFile.length() > (m_intTamFich)) {
            String strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request path is not set");
            }
            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            fResult = VerifyBigFiles(fTmp.getName(), sign, signInfo);
            fTmp.delete();
        } else {
            // Procesar el fichero en memoria.
            fResult = Verify(Util.convertFileToByteArray(hFile), sign, signInfo);
        }
        return fResult;
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante la ruta
     * de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param fileSign
     *            Ruta del fichero de firma.
     * @param returnDocOrig
     * @return <code>DatosServicioVerificacionBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public DatosServicioVerificacionBean VerifyEx(String fileInput,
            String fileSign,
            boolean returnDocOrig) throws PSSDEFConfigException,
            FileNotFoundException,
            IOException, Exception {
        DatosServicioVerificacionBean datosServicio = null;
        File hFile = new File(fileInput);
        byte[] sign = null;

        // Se lee la firma si se ha proporcionado
        if (fileSign != null) {
            File hSign = new File(fileSign);
            sign = Util.convertFileToByteArray(hSign);
        }

        // Se extrae los limites del fichero
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            String strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request tmp path is not set");
            }

            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            // VerifyBigFilesEx does not force exclusion the way VerifyBigFiles does, so
            // returnDocOrig is honoured for large files as well.
            datosServicio = VerifyBigFilesEx(fTmp.getName(), sign,
                    returnDocOrig);
            fTmp.delete();
        } else {
            // Procesar el fichero en memoria.
            datosServicio = VerifyEx(Util.convertFileToByteArray(hFile), sign,
                    returnDocOrig);
        }
        return datosServicio;
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante un array
     * de bytes.
     * <p>
     *
     * @param data
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean Verify(byte[] data) throws PSSDEFConfigException, Exception {
        return Verify(data, null);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante un array
     * de bytes.
     * <p>
     *
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @param signature
     *            Bytes de la firma para los ficheros con firmas detached.
     *            Debe ser nulo para firmas internas.
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean Verify(byte[] data, byte[] signature)
            throws PSSDEFConfigException, Exception {

        boolean fResult = false;

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();

            // preparar datos de entrada
            InputDataToVerify(data, signature, vReq, false);

            SmartVerifyResponse vResp = vReq.send();
            // Only Success together with ValidSignature_OnAllDocuments yields true.
            // ValidSignature_RevisionsAddedAfterSignature returns false here, although
            // VerifyMultipleSigns marks it valid.
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
            }
            /* prepare data to return */
            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante un array
     * de bytes. Para ficheros con firmas internas.
     * <p>
     *
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @param returnDocOrig
     * @return <code>DatosServicioVerificacionBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioVerificacionBean VerifyEx(byte[] data,
            boolean returnDocOrig) throws PSSDEFConfigException, Exception {
        return VerifyEx(data, null, returnDocOrig);
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante un array
     * de bytes.
     * <p>
     *
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @param signature
     *            Bytes de la firma para los ficheros con firmas detached.
     *            Debe ser nulo para firmas internas.
     * @param returnDocOrig
     * @return <code>DatosServicioVerificacionBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioVerificacionBean VerifyEx(byte[] data,
            byte[] signature,
            boolean returnDocOrig)
            throws PSSDEFConfigException, Exception {
        boolean fResult = false;
        DatosServicioVerificacionBean datosServicio = new DatosServicioVerificacionBean();

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerify(data, signature, vReq, returnDocOrig);
            SmartVerifyResponse vResp = vReq.send();

            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
            }

            datosServicio.setFirmaValida(fResult);
            datosServicio.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }

        return datosServicio;
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas que se proporcionan mediante un array
     * de bytes.
     * <p>
     *
     * @param data
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @param signature
     *            Bytes de la firma para los ficheros con firmas detached.
     *            Debe ser nulo para firmas internas.
     * @param signInfo
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean Verify(byte[] data, byte[] signature, FirmaBean signInfo)
            throws PSSDEFConfigException, Exception {

        boolean fResult = false;

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerify(data, signature, vReq, false);
            SmartVerifyResponse vResp = vReq.send();
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                // signInfo is filled only for a valid result, and only from signature 0. On an
                // invalid result it is left untouched, so check the return value first. It must
                // not be null when the signature is valid.
                fResult = true;
                signInfo.setFechaFirma(vResp.getSignature(0).getSigningTime());
                signInfo.setEsFechaDeTSA(vResp.getSignature(0).getThirdPartyTimeStamp());
                signInfo.setDNFirmante(vResp.getSignature(0).getSignerIdentity());
                signInfo.setFirmaValida(fResult);
                signInfo.setResultadoMenor(vResp.getSignature(0).getResultMinor());
                signInfo.setDescripcionResultado(vResp.getSignature(0).getResultMessage());
            }
            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    private boolean VerifyBigFiles(String fileToVerify, byte[] bytesSign)
            throws PSSDEFConfigException, Exception {

        boolean fResult = false;
        // The exclude flag set after InputDataToVerify_Reference overrides whatever that method
        // chose, so the original document is never requested here. Moving that call before
        // InputDataToVerify_Reference would let the profile branch decide instead.
        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerify_Reference(fileToVerify, bytesSign, vReq, false);

            // No devolver nunca el documento original
            vReq.setExcludeSigningDocument(true);

            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();

            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
            }
            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    private DatosServicioVerificacionBean VerifyBigFilesEx(String fileToVerify,
            byte[] bytesSign,
            boolean returnDocOrig)
            throws PSSDEFConfigException, Exception {

        boolean fResult = false;
        DatosServicioVerificacionBean datosServicio = new DatosServicioVerificacionBean();

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerify_Reference(fileToVerify, bytesSign, vReq, returnDocOrig);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
            }
            datosServicio.setFirmaValida(fResult);
            datosServicio.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
        return datosServicio;
    }

    private boolean VerifyBigFiles(String fileToVerify, byte[] bytesSign,
            FirmaBean signInfo) throws PSSDEFConfigException, Exception {

        boolean fResult = false;
        // As in the two-argument VerifyBigFiles, the exclude flag is set after input preparation
        // so it always wins over the profile branch.
        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerify_Reference(fileToVerify, bytesSign, vReq, false);

            // No devolver nunca el documento original
            vReq.setExcludeSigningDocument(true);

            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
                signInfo.setFechaFirma(vResp.getSignature(0).getSigningTime());
                signInfo.setEsFechaDeTSA(vResp.getSignature(0).getThirdPartyTimeStamp());
                signInfo.setDNFirmante(vResp.getSignature(0).getSignerIdentity());
                signInfo.setDescripcionResultado(vResp.getSignature(0).getResultMessage());
                signInfo.setFirmaValida(fResult);
                signInfo.setResultadoMenor(vResp.getSignature(0).getResultMinor());
            }

            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * <strong>M&eacute;todo para validar firmas m&uacute;ltiples se
     * proporciona la ruta de un fichero.
     * </strong>
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @return <code>java.util.ArrayList</code>
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public ArrayList VerifyMultipleSigns(String fileInput)
            throws FileNotFoundException,
            IOException, PSSDEFConfigException, Exception {

        ArrayList fResult;
        File hFile = new File(fileInput);

        // Se extrae los limites del fichero, asi sabe en que caso utilizar un
        // tipo u otro
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            String strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request path is not set");
            }
            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            fResult = VerifyMultipleSignsBig(fTmp.getName());
            fTmp.delete();
        } else {
            // Procesar el fichero en memoria.
            fResult = VerifyMultipleSigns(Util.convertFileToByteArray(hFile));
        }
        return fResult;
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas m&uacute;ltiples se proporciona la
     * ruta de un fichero.
     * <p>
     *
     * @param fileInput
     *            Ruta del fichero
     * @param returnOrigDoc
     * @return <code>DatosServicioVerificacionMultipleBean</code>
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioVerificacionMultipleBean VerifyMultipleSignsEx(String fileInput,
            boolean returnOrigDoc) throws FileNotFoundException, IOException,
            PSSDEFConfigException, Exception {

        DatosServicioVerificacionMultipleBean datosServicio = null;
        File hFile = new File(fileInput);

        // Se extrae los limites del fichero, asi sabe en que caso utilizar un
        // tipo u otro
        String strAux = GetSingleProperty("SIZE_FILE");
        if (strAux == null) {
            m_intTamFich = Constants.PSSDEF_TAM_FILE_DEFAULT;
        } else {
            m_intTamFich = Integer.parseInt(strAux) * 1024;
        }

        if (hFile.length() > (m_intTamFich)) {
            // Coger TMP_PATH del fichero de properties
            String strReqTmpPathTemp = GetSingleProperty("PATH_TEMP");
            if (strReqTmpPathTemp != null) {
                m_strPathTemp = strReqTmpPathTemp;
            } else {
                throw new PSSDEFConfigException("The request path is not set");
            }
            // Fichero grande, copio el contenido en otro fichero a tratar
            File fTmp = Util.copiaFicheroBytesTemp(fileInput, m_strPathTemp);
            datosServicio = VerifyMultipleSignsBigEx(fTmp.getName(),
                    returnOrigDoc);
            fTmp.delete();
        } else {
            // Procesar el fichero en memoria.
            datosServicio = VerifyMultipleSignsEx(
                    Util.convertFileToByteArray(hFile),
                    returnOrigDoc);
        }
        return datosServicio;
    }

    private ArrayList VerifyMultipleSignsBig(String fileToVerify)
            throws PSSDEFConfigException, Exception {

        ArrayList result = new ArrayList();

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerifyMultiple_Reference(fileToVerify, vReq, false);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();

            // Only ResultMajor is checked here; each FirmaBean carries its own validity. A
            // non-Success major result yields an empty list rather than an exception.
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())) {
                int nSignatures = vResp.getNumberSignatures();
                for (int i = 0; i < nSignatures; i++) {
                    result.add(OutputDataVerifyMultiple(vResp, i));
                }
            }
            return result;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas m&uacute;ltiples.
     * <p>
     *
     * @param dataToVerify
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @return <code>java.util.ArrayList</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public ArrayList VerifyMultipleSigns(byte[] dataToVerify)
            throws PSSDEFConfigException, Exception {
        ArrayList result = new ArrayList();
        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerifyMultiple(dataToVerify, vReq, false);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())) {
                int nSignatures = vResp.getNumberSignatures();
                for (int i = 0; i < nSignatures; i++) {
                    result.add(OutputDataVerifyMultiple(vResp, i));
                }
            }
            return result;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar firmas m&uacute;ltiples.
     * <p>
     *
     * @param dataToVerify
     *            Bytes a los que se les va a invocar el servicio de
     *            verificaci&oacute;n.
     * @param returnOrigDoc
     * @return <code>DatosServicioVerificacionMultipleBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioVerificacionMultipleBean VerifyMultipleSignsEx(byte[] dataToVerify,
            boolean returnOrigDoc) throws PSSDEFConfigException, Exception {

        DatosServicioVerificacionMultipleBean datosServicio = new DatosServicioVerificacionMultipleBean();
        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();
            // preparar datos de entrada
            InputDataToVerifyMultiple(dataToVerify, vReq, returnOrigDoc);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();

            // The bean always receives the raw response, even when the major result fails and the
            // table stays empty.
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())) {
                int nSignatures = vResp.getNumberSignatures();
                for (int i = 0; i < nSignatures; i++) {
                    datosServicio.addTablaInfoFirma(OutputDataVerifyMultiple(vResp, i));
                }
            }
            datosServicio.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
        return datosServicio;
    }

    private DatosServicioVerificacionMultipleBean VerifyMultipleSignsBigEx(String fileToVerify,
            boolean returnOrigDoc) throws PSSDEFConfigException, Exception {

        DatosServicioVerificacionMultipleBean datosServicio = new DatosServicioVerificacionMultipleBean();

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadVerifyConfig();

            // preparar datos de entrada
            InputDataToVerifyMultiple_Reference(fileToVerify, vReq,
                    returnOrigDoc);

            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();

            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())) {
                int nSignatures = vResp.getNumberSignatures();
                for (int i = 0; i < nSignatures; i++) {
                    datosServicio.addTablaInfoFirma(OutputDataVerifyMultiple(vResp, i));
                }
            }
            datosServicio.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value: " + ex.getMessage());
        }
        return datosServicio;
    }

    /**
     * <p>
     * M&eacute;todo para validar certificados.
     * <p>
     *
     * @param cert
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean ValidateCert(byte[] cert) throws PSSDEFConfigException, Exception {

        boolean fResult = false;

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadValidateConfig(cert);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            fResult = "urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor());
            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar certificados.
     * <p>
     *
     * @param cert
     * @return <code>DatosServicioValidacionBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public DatosServicioValidacionBean ValidateCertEx(byte[] cert)
            throws PSSDEFConfigException, Exception {
        DatosServicioValidacionBean datosServicio = new DatosServicioValidacionBean();
        boolean fResult = false;

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadValidateConfig(cert);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            // Same acceptance rule as Verify: Success plus ValidSignature_OnAllDocuments.
            fResult = "urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor());
            datosServicio.setRespuestaWS((VerifyResponse) vResp.getInternalObject());
            datosServicio.setCertificadoValido(fResult);
            return datosServicio;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }
    }

    /**
     * <p>
     * M&eacute;todo para validar certificados.
     * <p>
     *
     * @param cert
     * @param datosCertificado
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     */
    public boolean ValidateCert(byte[] cert, DatosCertificadosBean datosCertificado) throws PSSDEFConfigException, Exception {
        boolean fResult = false;

        try {
            // cargar la configuracion de la peticion
            SmartVerifyRequest vReq = loadValidateConfig(cert);
            // llamar al cliente SOAP verificar
            SmartVerifyResponse vResp = vReq.send();
            if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor()) && "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments".equals(vResp.getResultMinor())) {
                fResult = true;
                // Only this branch returns true. The expired, revoked and unknown branches below
                // record a state and a message but return false.
                datosCertificado.setEstadoCertificado(Constants.PSSDEF_CERTIFICATE_STATE_GOOD);

                // Obtener los datos de la firma
                String xpath;
                int i = vResp.getNumberSignatures();
                if (i > 0) {
                    String strAdditionalInfo = vResp.getSignature(0).getSigningAdditionalInfo();
                    if (strAdditionalInfo != null) {
                        MessageElement mes = Util.getMessageElementFromString(strAdditionalInfo);
                        Document doc = mes.getAsDocument();
                        // The prefix is joined with each field name, e.g.
                        // "/css:SigningAdditionalInfo/css:" + "Email/text()" gives
                        // "/css:SigningAdditionalInfo/css:Email/text()".
                        xpath = "/css:SigningAdditionalInfo/css:";
                        // DatosCert returns the same bean it was given, so this reassignment keeps
                        // the caller's reference pointing at the filled object.
                        datosCertificado = DatosCert(doc, datosCertificado,
                                xpath);
                    }
                }

                // VA data is read only from the first signature's first VA; further VAs are
                // ignored.
                int numberVA = i > 0 ? vResp.getSignature(0).getNumberVas() : 0;
                if (numberVA > 0) {
                    String vaXml = vResp.getSignature(0).getVa(0).getVaXml();

                    MessageElement me = Util.getMessageElementFromString(vaXml);
                    Document res = me.getAsDocument();
                    String xpathVA = "/ns1:VAResponse/ns1:tbsResponseData/ns1:responderID/ns1:name/text()";

                    String nombreVA = Util.getXPath(res, xpathVA);
                    // Only a responder named exactly "CN=AFirma" has its AdditionalInfo parsed.
                    // Non-empty values found there overwrite those taken from
                    // SigningAdditionalInfo, since both passes write into the same bean.
                    if (nombreVA.equals("CN=AFirma")) {
                        // There is no namespace prefix after the slash, so fields resolve as e.g.
                        // "/ns1:VAResponse/ns1:AdditionalInfo/Email/text()".
                        xpath = "/ns1:VAResponse/ns1:AdditionalInfo/";
                        datosCertificado = DatosCert(res, datosCertificado,
                                xpath);
                    }
                }
            } else if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())
                    && "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Validity"
                    .equals(vResp.getResultMinor())) {
                // Success with UntrustedKey:Validity maps to the expired state;
                // UntrustedKey:Status below maps to revoked.
                datosCertificado.setEstadoCertificado(Constants.PSSDEF_CERTIFICATE_STATE_EXPIRE);
                datosCertificado.setMensajeError(vResp.getResultMessage());
            } else if ("urn:oasis:names:tc:dss:1.0:resultmajor:Success".equals(vResp.getResultMajor())
                    && "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Status"
                    .equals(vResp.getResultMinor())) {
                datosCertificado.setEstadoCertificado(Constants.PSSDEF_CERTIFICATE_STATE_REVOKED);
                datosCertificado.setMensajeError(vResp.getResultMessage());
            } else {
                // Any other outcome, including a non-Success major result, is recorded as unknown
                // together with the service message.
                datosCertificado.setEstadoCertificado(Constants.PSSDEF_CERTIFICATE_STATE_UNKNOWN);
                datosCertificado.setMensajeError(vResp.getResultMessage());
            }

            return fResult;
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }

    }

    /**
     * <p>
     * M&eacute;todo para validar entre otros el formato de los certificados.
     * <p>
     *
     * @param cert
     *            Cadena string.
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public boolean ValidateCertBase64(String cert) throws PSSDEFConfigException, PSSDEFException, Exception {
        boolean fResult;
        try {
            // The PEM header must open the string exactly. Leading whitespace sends the text down
            // the raw Base64 branch instead.
            if (cert.startsWith("-----BEGIN CERTIFICATE-----")) {
                String Aux = Util.extractCertificateBase64Tags(cert);
                // A null result from extractCertificateBase64Tags is treated as a malformed
                // certificate and raised before any request is built.
                if (Aux == null) {
                    throw new PSSDEFException("The certificate has invalid format");
                }
                fResult = ValidateCert(Base64.decode(Aux));
            } else {
                fResult = ValidateCert(Base64.decode(cert));
            }
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }
        return fResult;
    }

    /**
     * <p>
     * M&eacute;todo para validar entre otros el formato de los certificados.
     * <p>
     *
     * @param cert
     *            Cadena string.
     * @return <code>DatosServicioValidacionBean</code>
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public DatosServicioValidacionBean ValidateCertExBase64(String cert) throws
            PSSDEFConfigException, PSSDEFException, Exception {
        DatosServicioValidacionBean datos = null;
        try {
            if (cert.startsWith("-----BEGIN CERTIFICATE-----")) {
                String Aux = Util.extractCertificateBase64Tags(cert);
                if (Aux == null) {
                    throw new PSSDEFException("The certificate has invalid format");
                }
                datos = ValidateCertEx(Base64.decode(Aux));
            } else {
                datos = ValidateCertEx(Base64.decode(cert));
            }
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }
        return datos;
    }

    /**
     * <p>
     * M&eacute;todo para validar entre otros el formato de los certificados.
     * <p>
     *
     * @param cert
     *            Cadena string.
     * @param datosCertificado
     * @return boolean
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFConfigException
     * @throws es.solnerio.PSSDEF.Exceptions.PSSDEFException
     */
    public boolean ValidateCertBase64(String cert,
            DatosCertificadosBean datosCertificado)
            throws PSSDEFException, PSSDEFConfigException, Exception {
        boolean fResult;
        try {
            if (cert.startsWith("-----BEGIN CERTIFICATE-----")) {
                String Aux = Util.extractCertificateBase64Tags(cert);
                if (Aux == null) {
                    throw new PSSDEFException("The certificate has invalid format");
                }
                fResult = ValidateCert(Base64.decode(Aux), datosCertificado);
            } else {
                fResult = ValidateCert(Base64.decode(cert), datosCertificado);
            }
        } catch (InvalidValueException ex) {
            throw new PSSDEFConfigException("Invalid value:" + ex.getMessage());
        } catch (ConfigurationException ex) {
            throw new PSSDEFConfigException("Invalid configuration:" + ex.getMessage());
        }
        return fResult;
    }

    /**
     * Each field is set only when its XPath text is non-empty, so an absent element leaves any
     * earlier value on the bean. Each XPath is evaluated twice: once to test and once to read.
     */
    private DatosCertificadosBean DatosCert(Document res,
            DatosCertificadosBean datosCertificado,
            String xpath) throws Exception {

        // Valores del certificado firmante
        if (!Util.getXPath(res, xpath + "ApellidosResponsable/text()").equals("")) {
            datosCertificado.setApellidosResponsble(Util.getXPath(res,
                    xpath + "ApellidosResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "Clasificacion/text()").equals("")) {
            // Clasificacion must be an integer; any other text throws NumberFormatException out of
            // ValidateCert.
            datosCertificado.setClasificacion(Integer.valueOf(Util.getXPath(res,
                    xpath + "Clasificacion/text()")));
        }

        if (!Util.getXPath(res, xpath + "Email/text()").equals("")) {
            datosCertificado.setEMail(Util.getXPath(res,
                    xpath + "Email/text()"));
        }

        if (!Util.getXPath(res, xpath + "fechaNacimiento/text()").equals("")) {
            datosCertificado.setFechaNacimiento(Util.getXPath(res,
                    xpath + "fechaNacimiento/text()"));
        }

        if (!Util.getXPath(res, xpath + "idEmisor/text()").equals("")) {
            datosCertificado.setIdEmisor(Util.getXPath(res,
                    xpath + "idEmisor/text()"));
        }

        if (!Util.getXPath(res, xpath + "NIF-CIF/text()").equals("")) {
            datosCertificado.setNifCif(Util.getXPath(res,
                    xpath + "NIF-CIF/text()"));
        }

        if (!Util.getXPath(res, xpath + "NIFResponsable/text()").equals("")) {
            datosCertificado.setNIFResponsable(Util.getXPath(res,
                    xpath + "NIFResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "NombreApellidosResponsable/text()").equals("")) {
            datosCertificado.setNombreApellidosResponsable(Util.getXPath(res,
                    xpath + "NombreApellidosResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "nombreResponsable/text()").equals("")) {
            datosCertificado.setNombreResponsable(Util.getXPath(res,
                    xpath + "nombreResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "primerApellidoResponsable/text()").equals("")) {
            datosCertificado.setPrimerApellidoResponsable(Util.getXPath(res,
                    xpath + "primerApellidoResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "segundoApellidoResponsable/text()").equals("")) {
            datosCertificado.setSegundoApellidoResponsable(Util.getXPath(res,
                    xpath
                    + "segundoApellidoResponsable/text()"));
        }

        if (!Util.getXPath(res, xpath + "numeroSerie/text()").equals("")) {
            datosCertificado.setNumeroSerie(Util.getXPath(res,
                    xpath + "numeroSerie/text()"));
        }

        if (!Util.getXPath(res, xpath + "razonSocial/text()").equals("")) {
            datosCertificado.setRazonSocial(Util.getXPath(res,
                    xpath + "razonSocial/text()"));
        }

        if (!Util.getXPath(res, xpath + "Subject/text()").equals("")) {
            datosCertificado.setSubject(Util.getXPath(res,
                    xpath + "Subject/text()"));
        }

        if (!Util.getXPath(res, xpath + "tipoCertificado/text()").equals("")) {
            datosCertificado.setTipoCertificado(Util.getXPath(res,
                    xpath + "tipoCertificado/text()"));
        }

        if (!Util.getXPath(res, xpath + "extensionUsoCertificado/text()").equals("")) {
            datosCertificado.setExtensionUsoCertificado(Util.getXPath(res,
                    xpath + "extensionUsoCertificado/text()"));
        }

        if (!Util.getXPath(res, xpath + "OrganizacionEmisora/text()").equals("")) {
            datosCertificado.setOrganizacionEmisora(Util.getXPath(res,
                    xpath + "OrganizacionEmisora/text()"));
        }

        if (!Util.getXPath(res, xpath + "Politica/text()").equals("")) {
            datosCertificado.setPolitica(Util.getXPath(res,
                    xpath + "Politica/text()"));
        }

        if (!Util.getXPath(res, xpath + "usoCertificado/text()").equals("")) {
            datosCertificado.setUsoCertificado(Util.getXPath(res,
                    xpath + "usoCertificado/text()"));
        }

        if (!Util.getXPath(res, xpath + "validoDesde/text()").equals("")) {
            datosCertificado.setValidoDesde(Util.getXPath(res,
                    xpath + "validoDesde/text()"));
        }

        if (!Util.getXPath(res, xpath + "validoHasta/text()").equals("")) {
            datosCertificado.setValidoHasta(Util.getXPath(res,
                    xpath + "validoHasta/text()"));
        }

        if (!Util.getXPath(res, xpath + "idPolitica/text()").equals("")) {
            datosCertificado.setIdPolitica(Util.getXPath(res,
                    xpath + "idPolitica/text()"));
        }

        if (!Util.getXPath(res, xpath + "entidadSuscriptora/text()").equals("")) {
            datosCertificado.setentidadSuscriptora(Util.getXPath(res,
                    xpath + "entidadSuscriptora/text()"));
        }

        if (!Util.getXPath(res, xpath + "NIFEntidadSuscriptora/text()").equals("")) {
            datosCertificado.setNIFEntidadSuscriptora(Util.getXPath(res,
                    xpath
                    + "NIFEntidadSuscriptora/text()"));
        }

        if (!Util.getXPath(res, xpath + "seudonimo/text()").equals("")) {
            datosCertificado.setseudonimo(Util.getXPath(res,
                    xpath + "seudonimo/text()"));
        }

        if (!Util.getXPath(res, xpath + "sedeElectronica/text()").equals("")) {
            datosCertificado.setsedeElectronica(Util.getXPath(res,
                    xpath + "sedeElectronica/text()"));
        }

        if (!Util.getXPath(res, xpath + "denominacionSistemaComponente/text()").equals("")) {
            datosCertificado.setdenominacionSistemaComponente(Util.getXPath(res,
                    xpath
                    + "denominacionSistemaComponente/text()"));
        }

        if (!Util.getXPath(res, xpath + "unidadOrganizativa/text()").equals("")) {
            datosCertificado.setunidadOrganizativa(Util.getXPath(res,
                    xpath + "unidadOrganizativa/text()"));
        }

        if (!Util.getXPath(res, xpath + "organizacion/text()").equals("")) {
            datosCertificado.setorganizacion(Util.getXPath(res,
                    xpath + "organizacion/text()"));
        }

        if (!Util.getXPath(res, xpath + "OI_Europeo/text()").equals("")) {
            datosCertificado.setOI_Europeo(Util.getXPath(res,
                    xpath + "OI_Europeo/text()"));
        }

        if (!Util.getXPath(res, xpath + "ID_europeo/text()").equals("")) {
            datosCertificado.setID_europeo(Util.getXPath(res,
                    xpath + "ID_europeo/text()"));
        }

        if (!Util.getXPath(res, xpath + "puesto/text()").equals("")) {
            datosCertificado.setpuesto(Util.getXPath(res,
                    xpath + "puesto/text()"));
        }

        if (!Util.getXPath(res, xpath + "NombreDominioIP/text()").equals("")) {
            datosCertificado.setNombreDominioIP(Util.getXPath(res,
                    xpath + "NombreDominioIP/text()"));
        }

        return datosCertificado;
    }

    /**
     * Maps configured profile names to service profile names. cms, pkcs#7 and cades share
     * "cmspkcs7", xml shares "xades", and anything else raises a config exception.
     */
    private String setProfile(String profile) throws PSSDEFConfigException {
        if (profile.equals("pdf")) {
            return "pdf";
        } else if (profile.equals("cms")) {
            return "cmspkcs7";
        } else if (profile.equals("pkcs#7")) {
            return "cmspkcs7";
        } else if (profile.equals("xades")) {
            return "xades";
        } else if (profile.equals("xml")) {
            return "xades";
        } else if (profile.equals("cades")) {
            return "cmspkcs7";
        } else if (profile.equals("wss")) {
            return "wss";
        } else {
            throw new PSSDEFConfigException("Profile is not set.");
        }
    }

    private String setDrSignUpdate(String signUpdate) throws
            PSSDEFConfigException {
        // Input is trimmed before comparison, and the match is case-sensitive, so "es-t" is
        // rejected.
        if (signUpdate.trim().equals("updatesig")) {
            return "updatesig";
        } else if (signUpdate.trim().equals("ES-T")) {
            return "ES-T";
        } else if (signUpdate.trim().equals("ES-A")) {
            return "ES-A";
        } else {
            throw new PSSDEFConfigException("Returned signature update is not set.");
        }
    }

    private void addUserHeader(SmartVerifyRequest vReq) throws Exception {
        try {
            SmartHeader header = new SmartHeader();
            header.setUsername(m_strUser);
            // The password goes as Base64 of its SHA-1 digest, not in clear. getBytes uses the
            // platform default charset, so a non-ASCII PWD digests differently on platforms with
            // different defaults.
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            header.setPassword(Base64.encode(sha.digest(m_strPwd.getBytes())));
            header.setPasswordType("digest");
            vReq.setHeader(header);
        } catch (Exception e) {
            throw new Exception("Error adding user header : "
                    + e.getMessage());
        }
    }

    private void addUserHeader(SmartSignRequest sReq) throws Exception {
        try {
            SmartHeader header = new SmartHeader();
            header.setUsername(m_strUser);
            MessageDigest sha = MessageDigest.getInstance("SHA1");
            header.setPassword(Base64.encode(sha.digest(m_strPwd.getBytes())));
            header.setPasswordType("digest");
            sReq.setHeader(header);
        } catch (Exception e) {
            throw new Exception("Error adding user header : "
                    + e.getMessage());
        }
    }

    private void SetSignatureFormat(SmartSignRequest sReq)
            throws PSSDEFConfigException {
        try {
            if (m_strProfileDS.equals("xml")) {
                // Only the xml profile gets an explicit format here; loadSignConfig may still
                // replace it with ES-T afterwards.
                sReq.setSignatureFormat("NoAdES");
            }
        } catch (Exception ex) {
            throw new PSSDEFConfigException("Error in stablish the signature format. " + ex.getMessage());
        }
    }

    private void SetSignatureType(SmartSignRequest sReq) throws
            PSSDEFConfigException {
        try {
            // Only the three CMS-family profiles get a signature type; the service profile alone
            // does not distinguish them.
            if (m_strProfileDS.equals("pkcs#7")) {
                sReq.setSignatureType("pkcs7");
            }
            if (m_strProfileDS.equals("cms")) {
                sReq.setSignatureType("cms");
            }
            if (m_strProfileDS.equals("cades")) {
                sReq.setSignatureType("cades");
            }
        } catch (Exception ex) {
            throw new PSSDEFConfigException("Error in stablish the signature type. " + ex.getMessage());
        }
    }

    /**
     * <p>
     * Indica si la configuraci&oacute;n est&aacute; marcada para pedir
     * firmas con sello de tiempo en el fichero de configuraci&oacute;n
     * </p>
     *
     * @return {@code boolean}
     */
    public boolean isConfigTimeStamp() {
        // Reads the raw value without trimming, unlike Load_Conf. "true " with a trailing space
        // reports false here while still enabling time stamps in requests.
        String value = m_prProperties.getProperty("TIME_STAMP");
        return "true".equals(value); // true: sello, false: no sello
    }

    /**
     * <p>
     * Establece la propiedad para que las firmas incluyan sello de tiempo
     * </p>
     *
     * @param timeStamp
     *            Si se solicitan firmas con sello de tiempo
     * @return {@code void}
     */
    public void setConfigTimeStamp(boolean timeStamp) {
        if (timeStamp) {
            m_prProperties.setProperty("TIME_STAMP", "true");
        } else {
            m_prProperties.setProperty("TIME_STAMP", "false");
        }
    }

    /**
     * <p>
     * Devuelve el directorio temporal configurado en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigPathTemp() {
        return m_prProperties.getProperty("PATH_TEMP");
    }

    /**
     * <p>
     * Establece el directorio temporal para las firmas de los ficheros
     * mayores del l&iacute;mite soportado
     * </p>
     *
     * @param configPathName
     *            Ruta del directorio temporal
     * @return {@code void}
     */
    public void setConfigPathTemp(String configPathName) {
        // Properties.setProperty rejects null, so this and every other setConfig* method throws
        // NullPointerException when given null.
        m_prProperties.setProperty("PATH_TEMP", configPathName);
    }

    /**
     * <p>
     * Devuelve la aplicaci&oacute;n configurada en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigAplication() {
        return m_prProperties.getProperty("USER");
    }

    /**
     * <p>
     * Establece la aplicaci&oacute;n utilizada para la autenticaci&oacute;n
     * </p>
     *
     * @param configAplication
     *            Aplicaci&oacute;n utilizada
     * @return {@code void}
     */
    public void setConfigAplication(String configAplication) {
        m_prProperties.setProperty("USER", configAplication);
    }

    /**
     * <p>
     * Devuelve la clave de la aplicaci&oacute;n configurada en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigPasswordAplication() {
        return m_prProperties.getProperty("PWD");
    }

    /**
     * <p>
     * Establece la clave de la aplicaci&oacute;n utilizada para la autenticaci&oacute;n
     * </p>
     *
     * @param configPasswordAplication
     *            Clave de la Aplicaci&oacute;n
     * @return {@code void}
     */
    public void setConfigPassswordAplication(String configPasswordAplication) {
        m_prProperties.setProperty("PWD", configPasswordAplication);
    }

    /**
     * <p>
     * Devuelve la URL del servicio configurada en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigURLService() {
        return m_prProperties.getProperty("URL");
    }

    /**
     * <p>
     * Establece la URL del Servicio de la Plaforma o Sistema
     * </p>
     *
     * @param configURLService
     *            URL del Servicio
     * @return {@code void}
     */
    public void setConfigURLService(String configURLService) {
        m_prProperties.setProperty("URL", configURLService);
    }

    /**
     * <p>
     * Devuelve el perfil de firma configurado en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigDSProfile() {
        // Like the other getters, this returns the raw property, so it is null when unset even
        // though requests then default to "pdf".
        return m_prProperties.getProperty("DS_PROFILE");
    }

    /**
     * <p>
     * Establece el perfil de firma
     * </p>
     *
     * @param configDSProfile
     * @return {@code void}
     */
    public void setConfigDSProfile(String configDSProfile) {
        m_prProperties.setProperty("DS_PROFILE", configDSProfile);
    }

    /**
     * <p>
     * Devuelve el perfil de verificaci&oacute;n configurado en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigDSVProfile() {
        return m_prProperties.getProperty("DSV_PROFILE");
    }

    /**
     * <p>
     * Establece el perfil de verificaci&oacute;n
     * </p>
     *
     * @param configDSVProfile
     * @return {@code void}
     */
    public void setConfigDSVProfile(String configDSVProfile) {
        m_prProperties.setProperty("DSV_PROFILE", configDSVProfile);
    }

    /**
     * <p>
     * Devuelve el KeySubjectName configurado en el fichero de configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigKeySubjectName() {
        return m_prProperties.getProperty("KEY_SUBJECT_NAME");
    }

    /**
     * <p>
     * Establece el KeySubjectName
     * </p>
     *
     * @param configKeySubjectName
     * @return {@code void}
     */
    public void setConfigKeySubjectName(String configKeySubjectName) {
        m_prProperties.setProperty("KEY_SUBJECT_NAME", configKeySubjectName);
    }

    /**
     * <p>
     * Devuelve el lugar de la firma en el perfil configurado en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigSignPlace() {
        return m_prProperties.getProperty("SIG_PLACE");
    }

    /**
     * <p>
     * Establece el lugar de la firma
     * </p>
     *
     * @param configEmbededSign
     * @return {@code void}
     */
    public void setConfigSignPlace(String configEmbededSign) {
        m_prProperties.setProperty("SIG_PLACE", configEmbededSign);
    }

    /**
     * <p>
     * Devuelve si la firma ser&aacute; enveloping para los perfiles pkcs#7,
     * cms y cades, seg&uacute;n el fichero de configuraci&oacute;n.
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigEnvelopingSig() {
        return m_prProperties.getProperty("ENV_SIG");
    }

    /**
     * <p>
     * Establece si la firma ser&aacute; enveloping para los perfiles pkcs#7,
     * cms y cades
     * </p>
     *
     * @param configEmbededSign
     * @return {@code void}
     */
    public void setConfigEnvelopingSig(String configEmbededSign) {
        m_prProperties.setProperty("ENV_SIG", configEmbededSign);
    }

    /**
     * <p>
     * Devuelve el tipo de autenticaci&oacute;n configurada en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigTypeAuth() {
        return m_prProperties.getProperty("TYPE_OF_AUTH");
    }

    /**
     * <p>
     * Establece el tipo de autenticaci&oacute;n
     * </p>
     *
     * @param configTypeAuth
     * @return {@code void}
     */
    public void setConfigTypeAuth(String configTypeAuth) {
        m_prProperties.setProperty("TYPE_OF_AUTH", configTypeAuth);
    }

    /**
     * <p>
     * Devuelve la pol&iacute;tica de servicio de firma configurada en el
     * fichero de configuraci&oacute;n
     * </p>
     *
     * @return { @code String}
     */
    public String getConfigDSServicePolicy() {
        return m_prProperties.getProperty("DS_SERVICE_POLICY");
    }

    /**
     * <p>
     * Devuelve la pol&iacute;tica de servicio de verificaci&oacute;n de
     * firma configurada en el fichero de configuraci&oacute;n
     * </p>
     *
     * @return { @code String}
     */
    public String getConfigDSVServicePolicy() {
        return m_prProperties.getProperty("DSV_SERVICE_POLICY");
    }

    /**
     * <p>
     * Establece la pol&iacute;tica de servicio de verificaci&oacute;n de
     * firma
     * </p>
     *
     * @param configDSVServicePolicy
     * @return {@code void}
     */
    public void setConfigDSVServicePolicy(String configDSVServicePolicy) {
        m_prProperties.setProperty("DSV_SERVICE_POLICY", configDSVServicePolicy);
    }

    /**
     * <p>
     * Devuelve la pol&iacute;tica de servicio de verificaci&oacute;n de
     * certificados configurada en el fichero de configuraci&oacute;n
     * </p>
     *
     * @return { @code String}
     */
    public String getConfigDSVCertServicePolicy() {
        return m_prProperties.getProperty("DSVCERT_SERVICE_POLICY");
    }

    /**
     * <p>
     * Indica si se utiliza un PDF Template para generar la firma con la imagen
     * </p>
     *
     * @return {@code booolean}
     */
    public boolean getUseExternalPDFTemplate() {
        // Reports only the flag. Load_Conf still disables the template when PDF_TEMPLATE is
        // missing, so true here does not guarantee a template is sent.
        String value = m_prProperties.getProperty("USE_EXT_PDF_TEMPLATE");

        return "true".equals(value);
    }

    /**
     * <p>
     * Devuelve el perfil de retrocompatibilidad configurado en el fichero de
     * configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigDRProfile() {
        return m_prProperties.getProperty("DR_PROFILE");
    }

    /**
     * <p>
     * Establece el perfil de retrocompatibilidad
     * </p>
     *
     * @param configDRProfile
     * @return {@code void}
     */
    public void setConfigDRProfile(String configDRProfile) {
        m_prProperties.setProperty("DR_PROFILE", configDRProfile);
    }

    /**
     * <p>
     * Devuelve el tipo de actualizaci&oacute;n de firma configurado en el
     * fichero de configuraci&oacute;n
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigDRSignUpdate() {
        return m_prProperties.getProperty("DR_SIG_UPDATE");
    }

    /**
     * <p>
     * Establece el tipo de actualizaci&oacute;n de firma
     * </p>
     *
     * @param configDRSignUpdate
     * @return {@code void}
     */
    public void setConfigDRSignUpdate(String configDRSignUpdate) {
        m_prProperties.setProperty("DR_SIG_UPDATE", configDRSignUpdate);
    }

    /**
     * <p>
     * Devuelve la propiedad de DNs a retornar en las firmas actualizadas.
     * </p>
     *
     * @return {@code String} de la propiedad
     */
    public String getConfigDRFilterSubjectDNUpdate() {
        return m_prProperties.getProperty("DR_FILTER_SUBJECT_DN");
    }

    /**
     * <p>
     * Establece la propiedad para indicar que DNs de firmantes retornar.
     * </p>
     *
     * @param configDRFilterSubjectDNUpdate Propiedad a cargar
     * @return {@code void}
     */
    public void setConfigDRFilterSubjectDNUpdate(String configDRFilterSubjectDNUpdate) {
        m_prProperties.setProperty("DR_FILTER_SUBJECT_DN", configDRFilterSubjectDNUpdate);
    }

    /**
     * <p>
     * Devuelve el PDF template utilizado para personalizar la p&aacute;gina
     * visual para la firma de los ficheros PDF
     * </p>
     *
     * @return {@code String} del PDF Template
     */
    public String getConfigPDFTemplate() {
        return m_prProperties.getProperty("PDF_TEMPLATE");
    }

    /**
     * <p>
     * Establece el fichero utilizado para personalizar la p&aacute;gina visual
     * para la firma de los ficheros PDF
     * </p>
     *
     * @param configPdfTemplate Propiedad de PDF Template
     * @return {@code void}
     */
    public void setConfigPDFTemplate(String configPdfTemplate) {
        m_prProperties.setProperty("PDF_TEMPLATE", configPdfTemplate);
    }

    /**
     * <p>
     * Establece el tama&ntilde;o indicado por par&aacute;metro para dar de alta
     * la propiedad "SIZE_FILE"
     * </p>
     *
     * @param configSizeFile
     *            Tama&ntilde;o del fichero
     * @return {@code void}
     */
    public void setConfigSizeFile(String configSizeFile) {
        m_prProperties.setProperty("SIZE_FILE", configSizeFile);
    }

    /**
     * <p>
     * Devuelve el tama&ntilde;o configurado en el fichero de
     * configuraci&oacute;n y le permite al cliente decidir sobre el tipo de
     * firma
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigSizeFile() {
        return m_prProperties.getProperty("SIZE_FILE");
    }

    /**
     * <p>
     * Establece que URI utilizar&aacute; el servicio para el elemento <code>Object</code> de la firma con los ficheros XML
     * </p>
     *
     * @param configRefURI
     *            Ruta
     * @return {@code void}
     */
    public void setConfigRefURI(String configRefURI) {
        m_prProperties.setProperty("XML_REFURI", configRefURI);
    }

    /**
     * <p>
     * Devuelve la ruta configurada para el elemento <code>Object</code> de la firma con los ficheros XML
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigRefURI() {
        return m_prProperties.getProperty("XML_REFURI");
    }

    /**
     * <p>
     * Establece el nodo a firmar con los ficheros XML
     * </p>
     *
     * @param ConfigNodeToSign
     * @return {@code void}
     */
    public void setConfigNodeToSign(String ConfigNodeToSign) {
        m_prProperties.setProperty("NODE_TO_SIGN", ConfigNodeToSign);
    }

    /**
     * <p>
     * Devuelve el nodo a firmar de los ficheros XML
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigNodeToSign() {
        return m_prProperties.getProperty("NODE_TO_SIGN");
    }

    /**
     * <p>
     * Establece el nodo donde quieres colocar la firma con los ficheros XML
     * </p>
     *
     * @param ConfigNodeToPlaceSig
     *            Nodo de destino
     * @return {@code void}
     */
    public void setConfigNodeToPlaceSig(String ConfigNodeToPlaceSig) {
        m_prProperties.setProperty("NODE_TO_PLACE_SIG", ConfigNodeToPlaceSig);
    }

    /**
     * <p>
     * Devuelve el nodo donde se coloca la firma de los ficheros XML
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigNodeToPlaceSig() {
        return m_prProperties.getProperty("NODE_TO_PLACE_SIG");
    }

    /**
     * <p>
     * Establece la pol&iacute;tica de retrocompatibilidad a utilizar por
     * defecto
     * </p>
     *
     * @param ConfigDRServicePolicy
     * @return {@code void}
     */
    public void setConfigDRServicePolicy(String ConfigDRServicePolicy) {
        m_prProperties.setProperty("DR_SERVICE_POLICY", ConfigDRServicePolicy);
    }

    /**
     * <p>
     * Devuelve la pol&iacute;tica de retrocompatibilidad utilizada por
     * defecto
     * </p>
     *
     * @return {@code String}
     */
    public String getConfigDRServicePolicy() {
        return m_prProperties.getProperty("DR_SERVICE_POLICY");
    }

    private void InputDataToUpdate_SelectionSign(String dn, SmartVerifyRequest vReq) throws PSSDEFConfigException {
        SmartSignatureSelection sss = new SmartSignatureSelection();
        sss.setIncludeFilterSubjectName(dn);
        vReq.setSignatureSelection(sss);
    }
}
