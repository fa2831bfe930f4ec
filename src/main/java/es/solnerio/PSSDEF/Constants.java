/*
 * Holds the fixed strings and numbers that the signing client shares. These cover profile names
 * and policy URNs for the service, the keys and accepted values of the configuration file, and
 * defaults for those keys. They also cover OASIS DSS result URNs for checking responses, XPath
 * fragments for reading response XML, and certificate state codes. The class has only static final
 * fields and no methods, so nothing here runs or keeps state. Public fields can be used from any
 * package, protected ones only from this package and subclasses, and private ones only inside the
 * class.
 */
package es.solnerio.PSSDEF;

/**
 * The class is neither final nor given a constructor, so it has the implicit public one; a
 * subclass in another package gains access to the protected fields by extending it.
 */
public class Constants {

	/**
	 * Variables definidas para indicar al SMP el tipo de firma. Los campos hacen
	 * referencia al tipo de formato de firma ADES y tipo de firma PADES, XAI o PKCS7
	 */
	protected static final String PSSDEF_SIG_PROFILE_PDF = "pdf";
	/**
	 * Validation has its own profile, "certstatus", rather than a signature format name.
	 * PSSDEF_SIG_VAL_DEFAULT_PROFILE repeats the same text as a separate literal, so changing one
	 * leaves the other unchanged.
	 */
	protected static final String PSSDEF_VAL_PROFILE = "certstatus";

	
	/**
	 * Several names share one value here: CMS, PKCS7 and CADES all hold "cmspkcs7", and XML and
	 * XADES both hold "xades", so any name in a group yields the same string. Each field is its
	 * own literal, so editing one of them splits that group.
	 */
	protected static final String PSSDEF_SIG_PROFILE_XADES = "xades";
	protected static final String PSSDEF_SIG_PROFILE_CMS = "cmspkcs7";
	protected static final String PSSDEF_SIG_PROFILE_PKCS7 = "cmspkcs7";
	protected static final String PSSDEF_SIG_PROFILE_CADES = "cmspkcs7";
	protected static final String PSSDEF_SIG_PROFILE_XML = "xades";
	/**
	 * Of these three, only WSS matches a PSSDEF_PROFILE_* name further down, where "wss" also
	 * appears; "smime" and "nonrep" have no counterpart there.
	 */
	protected static final String PSSDEF_SIG_PROFILE_MIME = "smime";
	protected static final String PSSDEF_SIG_PROFILE_NONREP = "nonrep";
	protected static final String PSSDEF_SIG_PROFILE_WSS = "wss";
	
	

	/**
	 * Configuración por defecto de los perfiles del SMP.
	 */
	protected static final String PSSDEF_SIG_DS_DEFAULT_PROFILE = "pdf";		
	/**
	 * Each service prefix (DS, DSV, VAL, DR, DSC) has its own default, so one can change without
	 * touching the others. Four of the five are "pdf", and VAL repeats "certstatus".
	 */
	protected static final String PSSDEF_SIG_DSV_DEFAULT_PROFILE = "pdf";
	protected static final String PSSDEF_SIG_VAL_DEFAULT_PROFILE = "certstatus";
	protected static final String PSSDEF_SIG_DR_DEFAULT_PROFILE = "pdf";
	private static final String PSSDEF_SIG_DSC_DEFAULT_PROFILE = "pdf";
	
	/**
	 * Valores por defecto para las políticas de los servicios
	 */
	protected static final String PSSDEF_SERV_POLICY_VALIDATION_GLOBAL = "urn:pssdef:servicios:politicas:gf-vc:global";
	/**
	 * Each policy URN appears twice: once under a descriptive name and once as a DEFAULT alias.
	 * The PSSDEF_CONF_VALUE_DEFAULT_*_SERVICE_POLICY fields further down repeat the same three
	 * URNs a third time. All are separate literals, so they stay equal only if edited together.
	 */
	protected static final String PSSDEF_SERV_POLICY_VALIDATION_DEFAULT = "urn:pssdef:servicios:politicas:gf-vc:global";
	protected static final String PSSDEF_SERV_POLICY_SIGNATURE_MDEF = "urn:pssdef:servicios:politicas:gf-gf:mdef";
	protected static final String PSSDEF_SERV_POLICY_SIGNATURE_DEFAULT = "urn:pssdef:servicios:politicas:gf-gf:mdef";
	protected static final String PSSDEF_SERV_POLICY_VERIFY_MDEF = "urn:pssdef:servicios:politicas:gf-vf:mdef";
	protected static final String PSSDEF_SERV_POLICY_VERIFY_DEFAULT = "urn:pssdef:servicios:politicas:gf-vf:mdef";

	
	/**
	 * ******************************************************** TAGS PARA EL FICHERO DE
	 * CONFIGURACIÓN *****************************************************************
	 */

	/**
	 * Tags de los campos a rellenar en el archivo de configuración, como el usuario
	 * y su contraseña, la ruta de los sevicios, etc...
	 */

	public static final String PSSDEF_CERT_BASE_64_BEGIN_TAG = "-----BEGIN CERTIFICATE-----";
	/**
	 * These are the PEM armor lines around a base64 certificate body; removing both markers leaves
	 * only the encoded certificate text and its line breaks.
	 */
	public static final String PSSDEF_CERT_BASE_64_END_TAG = "-----END CERTIFICATE-----";
	
	/**
	 * Each string is a key name as written in the configuration file, so a change here must match
	 * the files already in use.
	 */
	public static final String PSSDEF_CONF_TAG_APPLICATION = "USER";
	public static final String PSSDEF_CONF_TAG_APP_PWD = "PWD";
	public static final String PSSDEF_CONF_TAG_SERV_URL = "URL";
	public static final String PSSDEF_CONF_TAG_DS_PROFILE = "DS_PROFILE";
	public static final String PSSDEF_CONF_TAG_DSV_PROFILE = "DSV_PROFILE";
	public static final String PSSDEF_CONF_TAG_TIME_STAMP = "TIME_STAMP";
	public static final String PSSDEF_CONF_TAG_KEY_SUBJECT_NAME = "KEY_SUBJECT_NAME";
	public static final String PSSDEF_CONF_TAG_SIG_PLACE = "SIG_PLACE";
	public static final String PSSDEF_CONF_TAG_ENVELOPING_SIG = "ENV_SIG";
	/**
	 * The readable values for this key are PSSDEF_CONF_VALUE_USER_PWD and PSSDEF_CONF_VALUE_CERT
	 * below.
	 */
	public static final String PSSDEF_CONF_TAG_TYPE_AUTH = "TYPE_OF_AUTH";
	public static final String PSSDEF_CONF_TAG_DS_SERVICE_POLICY = "DS_SERVICE_POLICY";
	public static final String PSSDEF_CONF_TAG_DSV_SERVICE_POLICY = "DSV_SERVICE_POLICY";
	public static final String PSSDEF_CONF_TAG_DSVCERT_SERVICE_POLICY = "DSVCERT_SERVICE_POLICY";
	public static final String PSSDEF_CONF_TAG_PATH_TEMP = "PATH_TEMP";
	public static final String PSSDEF_CONF_TAG_NODE_TO_SIGN = "NODE_TO_SIGN";
	public static final String PSSDEF_CONF_TAG_NODE_TO_PLACE_SIG = "NODE_TO_PLACE_SIG";
	public static final String PSSDEF_CONF_TAG_DR_PROFILE = "DR_PROFILE";
	public static final String PSSDEF_CONF_TAG_DR_SERVICE_POLICY = "DR_SERVICE_POLICY";
	/**
	 * This key pairs with the PSSDEF_DR_SIGN_UPDATE_* values further down, whose default is
	 * "updatesig".
	 */
	public static final String PSSDEF_CONF_TAG_DR_SIG_UPDATE = "DR_SIG_UPDATE";
	public static final String PSSDEF_CONF_TAG_DR_FILTER_SUBJECT_DN = "DR_FILTER_SUBJECT_DN";
	
	/**Tags de la configuración de servicio de custodia en el archivo de configuración**/
	private static final String PSSDEF_CONF_TAG_DSC_PROFILE = "DSC_PROFILE";
	private static final String PSSDEF_CONF_TAG_DSC_SERVICE_POLICY = "DSC_SERVICE_POLICY";
	private static final String PSSDEF_CONF_TAG_DSC_RETENTION_PERIOD = "DSC_RETENTION_PERIOD";
	private static final String PSSDEF_CONF_TAG_DSC_KEY_WORDS = "DSC_KEY_WORDS";
	private static final String PSSDEF_CONF_TAG_DSC_UPDATE = "DSC_UPDATE";
	private static final String PSSDEF_CONF_TAG_DSC_XML_TYPE = "DSC_XML_TYPE";
	private static final String PSSDEF_CONF_TAG_DSC_DIGITAL_DOCUMENT = "DSC_DIGITAL_DOCUMENT";
	private static final String PSSDEF_CONF_TAG_DSC_EXPIRATION_DATE = "DSC_EXPIRATION_DATE";
	private static final String PSSDEF_CONF_TAG_DSC_EXPIRATION_TIME = "DSC_EXPIRATION_TIME";
	private static final String PSSDEF_CONF_TAG_DSC_RETENTION_DATE = "DSC_RETENTION_DATE";
	private static final String PSSDEF_CONF_TAG_DSC_RETENTION_TIME = "DSC_RETENTION_TIME";
	private static final String PSSDEF_CONF_TAG_DSC_SIGNER_CA = "DSC_SIGNER_CA";
	private static final String PSSDEF_CONF_TAG_DSC_SIGNER_DN = "DSC_SIGNER_DN";
	private static final String PSSDEF_CONF_TAG_DSC_SIGNER_SERIAL_NUMBER = "DSC_SIGNER_SERIAL_NUMBER";
	private static final String PSSDEF_CONF_TAG_DSC_SIGNER_TSA = "DSC_SIGNER_TSA";

	public static final String PSSDEF_CONF_TAG_USE_EXTERNAL_PDF_TEMPLATE = "USE_EXT_PDF_TEMPLATE";
	public static final String PSSDEF_CONF_TAG_PDF_TEMPLATE = "PDF_TEMPLATE";
	public static final String PSSDEF_CONF_TAG_SIZE_FILE = "SIZE_FILE";
	public static final String PSSDEF_CONF_TAG_XML_REFURI = "XML_REFURI";
	/**
	 *         **************************************************** FIN TAGS PARA EL
	 *         FICHERO DE CONFIGURACIÓN
	 *         *************************************************************
	 */

	/**
	 * Valores legibles para algunos de los campos, como el tipo de autenticación
	 * que se está pasando TRUE y FALSE, etc
	 */
	public static final String PSSDEF_CONF_VALUE_TRUE = "true";
	/**
	 * Boolean settings are written in the file as the text "true" or "false". The boolean defaults
	 * further down for time stamp, enveloping signature and PDF template are all false.
	 */
	public static final String PSSDEF_CONF_VALUE_FALSE = "false";
	public static final String PSSDEF_CONF_VALUE_USER_PWD = "USR_PWD";
	public static final String PSSDEF_CONF_VALUE_CERT = "CERT";
	/**
	 * The same three placement strings appear again as the protected
	 * PSSDEF_XML_*_SIGNATURE_PLACEMENT fields. The two sets compare equal but must be edited
	 * together.
	 */
	public static final String PSSDEF_CONF_VALUE_SIGNATURE_PLACEMENTE_DETACHED = "detached";
	public static final String PSSDEF_CONF_VALUE_SIGNATURE_PLACEMENTE_ENVELOPING = "enveloping";
	public static final String PSSDEF_CONF_VALUE_SIGNATURE_PLACEMENTE_ENVELOPED = "enveloped";
	
	/**
	 * ES-T and ES-A repeat PSSDEF_SIGNATURE_FORMAT_ES_T and PSSDEF_SIGNATURE_FORMAT_ES_A as
	 * separate literals, and "updatesig" likewise matches PSSDEF_SIGNATURE_FORMAT_UPDATESIG.
	 */
	public static final String PSSDEF_DR_SIGN_UPDATE_ES_T = "ES-T";
	public static final String PSSDEF_DR_SIGN_UPDATE_ES_A = "ES-A";
	public static final String PSSDEF_DR_SIGN_UPDATE_UPDATE_SIG = "updatesig";
	
	/*
	 * Valores por defecto de los campos de la configuración
	 */
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_TYPE_OF_AUTH = "USR_PWD";
	/**
	 * The auth default just above and this placement default repeat "USR_PWD" and "enveloped" as
	 * their own literals instead of referring to PSSDEF_CONF_VALUE_USER_PWD and the placement
	 * constants, so they stay equal only while all are edited together.
	 */
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_SIGNATURE_PLACEMENT = "enveloped";
	protected static final boolean PSSDEF_CONF_VALUE_DEFAULT_TIME_STAMP = false;
	protected static final boolean PSSDEF_CONF_VALUE_DEFAULT_ENVELOPING_SIGNATURE = false;
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_DS_SERVICE_POLICY = "urn:pssdef:servicios:politicas:gf-gf:mdef";
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_DSV_SERVICE_POLICY = "urn:pssdef:servicios:politicas:gf-vf:mdef";
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_DSVCERT_SERVICE_POLICY = "urn:pssdef:servicios:politicas:gf-vc:global";
	protected static final boolean PSSDEF_CONF_VALUE_DEFAULT_USE_PDF_TEMPLATE = false;
	/**
	 * Unlike the other defaults, this one refers to PSSDEF_DR_SIGN_UPDATE_UPDATE_SIG rather than
	 * repeating its text, so it follows any change to that value. A static final String set from
	 * another constant is still a compile-time constant.
	 */
	protected static final String PSSDEF_CONF_VALUE_DEFAULT_DR_SIGN_UPDATE = PSSDEF_DR_SIGN_UPDATE_UPDATE_SIG;
	private static final boolean PSSDEF_CONF_VALUE_DEFAULT_DSC_UPDATE = true;
	
	
	
	/**
	 * Tipos de firmas admitidas para el XML según su ubicación *
	 */
	protected static final String PSSDEF_XML_ENVELOPED_SIGNATURE_PLACEMENT = "enveloped";
	/**
	 * Same texts as the public PSSDEF_CONF_VALUE_SIGNATURE_PLACEMENTE_* values, so a placement
	 * read from configuration compares equal to either set.
	 */
	protected static final String PSSDEF_XML_DETACHED_SIGNATURE_PLACEMENT = "detached";
	protected static final String PSSDEF_XML_ENVELOPING_SIGNATURE_PLACEMENT = "enveloping";

	/**
	 * Path por defecto cuando es una firma enveloped *
	 */
	protected static final String PSSDEF_XML_ENVELOPED_DEFAULT_PATH = "/";
	
	/**
	 * Variables para indicar el formato de la firma ADES *
	 */
	protected static final String PSSDEF_SIGNATURE_FORMAT_BES = "BES";
	protected static final String PSSDEF_SIGNATURE_FORMAT_EPES = "EPES";
	protected static final String PSSDEF_SIGNATURE_FORMAT_ES_A = "ES-A";
	protected static final String PSSDEF_SIGNATURE_FORMAT_ES_C = "ES-C";
	protected static final String PSSDEF_SIGNATURE_FORMAT_ES_T = "ES-T";
	protected static final String PSSDEF_SIGNATURE_FORMAT_ES_XL = "ES-XL";
	protected static final String PSSDEF_SIGNATURE_FORMAT_NOADES = "NoAdES";
	/**
	 * NoAdES and updatesig sit among the format values though neither is an AdES level; updatesig
	 * shares its text with PSSDEF_DR_SIGN_UPDATE_UPDATE_SIG.
	 */
	protected static final String PSSDEF_SIGNATURE_FORMAT_UPDATESIG = "updatesig";
	
	
	/**
	 * Variables para indicar el tipo de firma ADES *
	 */
	protected static final String PSSDEF_SIGNATURE_TYPE_CMS = "cms";
	/**
	 * These type names ("cms", "pkcs7", "cades") differ from the single profile string "cmspkcs7"
	 * they share above. "pkcs7" also differs from PSSDEF_PROFILE_PKCS7 ("pkcs#7"), so a comparison
	 * must use the matching set.
	 */
	protected static final String PSSDEF_SIGNATURE_TYPE_PKCS7 = "pkcs7";
	protected static final String PSSDEF_SIGNATURE_TYPE_CADES = "cades";
	
	/**
	 * Variables para almacenar los tipos de firma disponibles *
	 */
	public static final String PSSDEF_PROFILE_PDF = "pdf";
	/**
	 * Most public profile names equal the lowercase format names, but PKCS7 is "pkcs#7", and XML
	 * is "xml" where the profile string above is "xades".
	 */
	public static final String PSSDEF_PROFILE_CMS = "cms";
	public static final String PSSDEF_PROFILE_PKCS7 = "pkcs#7";
	public static final String PSSDEF_PROFILE_CADES = "cades";
	public static final String PSSDEF_PROFILE_XADES = "xades";
	public static final String PSSDEF_PROFILE_XML = "xml";
	public static final String PSSDEF_PROFILE_WSS = "wss";
	
	/**
	 * Campos para comprobar con la respuesta del servicio que la firma se ha
	 * realizado correctamente.
	 */
	public static final String PSSDEF_DSS_RMAJOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
	
	/**
	 * These minor result URNs sit beside the major Success URN above. They are full URNs, so
	 * matching is by exact text; for example, the revisions value below differs from plain success
	 * only in its last segment.
	 */
	public static final String PSSDEF_VERIFY_RMINOR_SUCCESS = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_OnAllDocuments";
	public static final String PSSDEF_VERIFY_RMINOR_ERR_SIG = "urn:oasis:names:tc:dss:1.0:resultminor:IncorrectSignature";
	public static final String PSSDEF_VERIFY_RMINOR_ERR_UNTRUSTED_KEY = "urn:oasis:names:tc:dss:1.0:resultminor:UntrustedKey:CA";
	/**
	 * The expiry URN here and the revocation URN below use a different namespace from the OASIS
	 * DSS one used by the rest.
	 */
	public static final String PSSDEF_VERIFY_RMINOR_ERR_CERT_EXPIRED = "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Validity";

	public static final String PSSDEF_VERIFY_RMINOR_ERR_CERT_STATUS_UNK = "urn:oasis:names:tc:dss:1.0:resultminor:UntrustedKey:Status";
	/**
	 * This URN and the one above it both end in UntrustedKey:Status and differ only in namespace,
	 * so matching on the suffix alone cannot tell unknown status from revocation.
	 */
	public static final String PSSDEF_VERIFY_RMINOR_ERR_CERT_REV = "urn:safelayer:tws:dss:1.0:profiles:resultminor:UntrustedKey:Status";
	public static final String PSSDEF_VERIFY_RMINOR_VALID_SIGN_WITH_REVISIONS = "urn:oasis:names:tc:dss:1.0:resultminor:ValidSignature_RevisionsAddedAfterSignature";
	/**
	 * Unlike the result URNs above, this is a bare lowercase word, so it can never equal any of
	 * them.
	 */
	public static final String PSSDEF_AA_SUCCESS = "success";

	/**
	 * Tamaño por defecto de los ficheros a firmar *
	 */
	protected static final int PSSDEF_TAM_FILE_DEFAULT = 4 * 1024 * 1024;

	/**
	 * Expresiones XPath para el tratamiento del XML de respuesta del servicio.
	 */
	protected static final String PSSDEF_XPATH_RESPONDER_ID_NAME = "/ns1:VAResponse/ns1:tbsResponseData/ns1:responderID/ns1:name/text()";
	/**
	 * Despite its XPATH prefix this is a distinguished-name string, not an XPath expression. The
	 * responder path above it uses the ns1 prefix, which must be bound in the namespace context
	 * used for evaluation.
	 */
	protected static final String PSSDEF_XPATH_NOMBRE_VA = "CN=AFirma";
	/**
	 * Both prefixes end in a separator, "/" and "css:", and the field paths below are relative.
	 * Joining a prefix and a field therefore gives a full path: PRINCIPAL_AFIRMA plus EMAIL is
	 * /ns1:VAResponse/ns1:AdditionalInfo/Email/text(), and PRINCIPAL_DEFENSA plus EMAIL is
	 * /css:SigningAdditionalInfo/css:Email/text().
	 */
	protected static final String PSSDEF_XPATH_PRINCIPAL_AFIRMA = "/ns1:VAResponse/ns1:AdditionalInfo/";
	protected static final String PSSDEF_XPATH_PRINCIPAL_DEFENSA = "/css:SigningAdditionalInfo/css:";
	/**
	 * Each field path ends in /text(), so it selects the element's text node rather than the
	 * element. Element names are case-sensitive, which is why mixed forms such as Email and
	 * fechaNacimiento must be kept exactly.
	 */
	protected static final String PSSDEF_XPATH_APELLIDOS_RESPONSABLE = "ApellidosResponsable/text()";
	protected static final String PSSDEF_XPATH_CLASIFICACION = "Clasificacion/text()";
	protected static final String PSSDEF_XPATH_EMAIL = "Email/text()";
	protected static final String PSSDEF_XPATH_FECHA_NACIMIENTO = "fechaNacimiento/text()";
	protected static final String PSSDEF_XPATH_ID_EMISOR = "idEmisor/text()";
	protected static final String PSSDEF_XPATH_NIF_CIF = "NIF-CIF/text()";
	protected static final String PSSDEF_XPATH_NIF_RESPONSABLE = "NIFResponsable/text()";
	protected static final String PSSDEF_XPATH_NOMBRE_APELLIDOS_RESPONSABLE = "NombreApellidosResponsable/text()";
	protected static final String PSSDEF_XPATH_NOMBRE_RESPONSABLE = "nombreResponsable/text()";
	protected static final String PSSDEF_XPATH_PRIMER_APELLIDO_RESPONSABLE = "primerApellidoResponsable/text()";
	protected static final String PSSDEF_XPATH_SEGUNDO_APELLIDO_RESPONSABLE = "segundoApellidoResponsable/text()";
	protected static final String PSSDEF_XPATH_NUMERO_SERIE = "numeroSerie/text()";
	protected static final String PSSDEF_XPATH_RAZON_SOCIAL = "razonSocial/text()";
	protected static final String PSSDEF_XPATH_SUBJECT = "Subject/text()";
	protected static final String PSSDEF_XPATH_TIPO_CERTIFICADO = "tipoCertificado/text()";
	protected static final String PSSDEF_XPATH_EXTENSION_USO_CERTIFICADOS = "extensionUsoCertificado/text()";
	protected static final String PSSDEF_XPATH_ORGANIZACION_EMISORA = "OrganizacionEmisora/text()";
	protected static final String PSSDEF_XPATH_POLITICA = "Politica/text()";
	protected static final String PSSDEF_XPATH_USO_CERTIFICADO = "usoCertificado/text()";
	protected static final String PSSDEF_XPATH_VALIDO_DESDE = "validoDesde/text()";
	protected static final String PSSDEF_XPATH_VALIDO_HASTA = "validoHasta/text()";
	protected static final String PSSDEF_XPATH_ID_POLITICA = "idPolitica/text()";
	protected static final String PSSDEF_XPATH_VERSION_POLITICA = "versionPolitica/text()";
	protected static final String PSSDEF_XPATH_ENTIDAD_SUSCRIPTORA = "entidadSuscriptora/text()";
	protected static final String PSSDEF_XPATH_NIFENTIDAD_SUSCRIPTORA = "NIFEntidadSuscriptora/text()";
	protected static final String PSSDEF_XPATH_SEUDONIMO = "seudonimo/text()";
	protected static final String PSSDEF_XPATH_SEDE_ELECTRONICA = "sedeElectronica/text()";
	protected static final String PSSDEF_XPATH_DENOMINACION_SISTEMA_COMPONENTE = "denominacionSistemaComponente/text()";
	protected static final String PSSDEF_XPATH_UNIDAD_ORGANIZATIVA = "unidadOrganizativa/text()";
	protected static final String PSSDEF_XPATH_ORGANIZACION = "organizacion/text()";
	protected static final String PSSDEF_XPATH_OI_EUROPEO = "OI_Europeo/text()";
	protected static final String PSSDEF_XPATH_ID_EUROPEO = "ID_europeo/text()";
	protected static final String PSSDEF_XPATH_PUESTO = "puesto/text()";
	protected static final String PSSDEF_XPATH_NOMBRE_DOMINIO_IP = "NombreDominioIP/text()";
	
	protected static final String PSSDEF_CADENA_VACIA = "";
	
	/**Tipos de estado para los certificados*/
	public static final int PSSDEF_CERTIFICATE_STATE_GOOD = 0;
	/**
	 * The four state codes are distinct ints from 0 to 3, so a switch over a state needs four
	 * cases to cover every value defined here.
	 */
	public static final int PSSDEF_CERTIFICATE_STATE_EXPIRE = 1;
	public static final int PSSDEF_CERTIFICATE_STATE_REVOKED = 2;
	public static final int PSSDEF_CERTIFICATE_STATE_UNKNOWN = 3;
	
	
	/**Separador para la cadena de palabras clave en el servicio de custodia*/ 
	private static final String CAD_SEPARACION_KEY_WORDS_DSC = ";";
	
	/**Type para el DSC para indicar que el doc está en formato XML*/
	private static final String PSSDEF_DSC_CONTENT_TYPE_XML = "text/xml";
}
