package es.solnerio.PSSDEF.beans;

/**
 * Esta clase es un objeto contenedor que se utiliza para encapsular el
 * resultado de la operación de análisis de firma o de recuperación 
 * de los campos del certificado, en un objeto de sencilla utilización.
 */
public class DatosCertificadosBean {

	/**
	 * Estado en el que se encuentra el certificado 
	 */
	private int estadoCertificado;
	
	/**
	 * Mensaje de error
	 */
	private String mensajeError;

	/**
	 * Apellidos del certificado externo
	 */
	private String apellidosResponsble;
	
	/**
	 * Tipo de Clasificacion 
	 */
	private int clasificacion;
	
	/**
	 * Email del certificado
	 */
	private String eMail;
	
	/**
	 * Fecha de nacimiento
	 */
	private String fechaNacimiento;
	
	/**
	 * ID del emisor del certificado
	 */
	private String idEmisor;
	
	/**
	 * NIF/CIF/NIE del certificado externo
	 */
	private String nifCif;
	
	/**
	 * NIF del responsable
	 */
	private String NIFResponsable;
	
	/**
	 * Nombre y apellidos del responsable
	 */
	private String nombreApellidosResponsable;
	
	/**
	 * Nombre del responsable
	 */
	private String nombreResponsable;
	
	
	/**
	 * Primer apellido del responsable
	 */
	private String primerApellidoResponsable;
	
	/**
	 * Segundo apellido del responsable
	 */
	private String segundoApellidoResponsable;
	
	/**
	 * Razón social del certificado externo
	 */
	private String razonSocial;
	
	/**
	 * Número de serie del certificado
	 */
	private String numeroSerie;
	
	/**
	 * Sujeto del certificado
	 */
	private String subject;
	
	/**
	 *  Tipo de certificado
	 */
	private String tipoCertificado;

	/**
	 * Extensión del certificado
	 */
	private String extensionUsoCertificado;
	
	/**
	 * Organización emisora
	 */
	private String organizacionEmisora;
	
	/**
	 * Política
	 */
	private String Politica;
	
	/**
	 * Uso del certificado
	 */
	private String usoCertificado;
	
	/**
	 * Válido desde
	 */
	private String validoDesde;
	
	/**
	 * Válido hasta
	 */
	private String validoHasta;
	
	/**
	 * Identificador de la política
	 */
	private String idPolitica;
	
	/**
	 * Versión de la política
	 */
	private int versionPolitica;

	/**
	 * Nivel de confianza
	 */
	private int nivelConfianza;
	
	/**
	 * Entidad Suscriptora
	 */
	private String entidadSuscriptora;
	
	/**
	 * NIF Entidad Suscriptora
	 */
	private String NIFEntidadSuscriptora;
	
	/**
	 * Pseudónimo
	 */
	private String seudonimo;
	
	/**
	 * Sede Electrónica
	 */
	private String sedeElectronica;
	
	/**
	 * Denominación del sistema o componente
	 */
	private String denominacionSistemaComponente;
	
	/**
	 * Unidad organizativa
	 */
	private String unidadOrganizativa;
	
	/**
	 * Organización
	 */
	private String organizacion;
	
	/**
	 * Identificador europeo
	 */
	private String ID_europeo;
	
	/**
	 * Identificador de organización europeo
	 */
	private String OI_Europeo;
	
	/**
	 * Puesto
	 */
	private String puesto;
	
	/**
	 * Nombre de dominio o IP
	 */
	private String NombreDominioIP;
	
	
	/*Metodos de consulta*/
	
	
	public int getEstadoCertificado(){
		// This is 0 until set. No mapping of values is defined here, so an unset state looks the
		// same as an explicit 0.
		return estadoCertificado;
	}
	
	/**
	 * JavaBeans introspection derives the property name "EMail" from this getter, not "eMail".
	 */
	public String getEMail(){
		return eMail;
	}
	
	/**
	 * @return the clasificacion
	 */
	public int getClasificacion() {
		// This is 0 until set, like the other int fields of this bean.
		return clasificacion;
	}

	public String getMensajeError(){
		return mensajeError;
	}
	
	public  String getIdEmisor(){
		return idEmisor;
	}
	
	/**
	 * The property name is "NIFResponsable", because the first two letters are upper case.
	 */
	public String getNIFResponsable() {
		return NIFResponsable;
	}

	/**
	 * @return the nombreApellidosResponsable
	 */
	public String getNombreApellidosResponsable() {
		// This value is stored on its own; no setter derives it from nombreResponsable or the
		// surnames, or the reverse.
		return nombreApellidosResponsable;
	}

	public String getNombreResponsable(){
		return nombreResponsable;
	}

	public String getPrimerApellidoResponsable(){
		return primerApellidoResponsable;
	}
	
	public String getSegundoApellidoResponsable(){
		return segundoApellidoResponsable;
	}

	/**
	 * @return the numeroSerie
	 */
	public String getNumeroSerie() {
		return numeroSerie;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the tipoCertificado
	 */
	public String getTipoCertificado() {
		return tipoCertificado;
	}

	/**
	 * @return the extensionUsoCertificado
	 */
	public String getExtensionUsoCertificado() {
		return extensionUsoCertificado;
	}

	/**
	 * @return the organizacionEmisora
	 */
	public String getOrganizacionEmisora() {
		return organizacionEmisora;
	}

	/**
	 * @return the politica
	 */
	public String getPolitica() {
		return Politica;
	}

	/**
	 * @return the usoCertificado
	 */
	public String getUsoCertificado() {
		return usoCertificado;
	}

	/**
	 * @return the validoDesde
	 */
	public String getValidoDesde() {
		return validoDesde;
	}

	/**
	 * @return the validoHasta
	 */
	public String getValidoHasta() {
		return validoHasta;
	}

	public String getFechaNacimiento() {
		return fechaNacimiento;
	}
	
	public String getIdPolitica(){
		return idPolitica;
	}
	
	/**
	 * This is 0 until set. No version is read from idPolitica.
	 */
	public int getVersionPolitica(){
		return versionPolitica;
	}

	/**
	 * @return the apellidosResponsble
	 */
	public String getApellidosResponsble() {
		// The getter keeps the field spelling "Responsble", so the bean property is
		// "apellidosResponsble".
		return apellidosResponsble;
	}

	/**
	 * @return the nifCif
	 */
	public String getNifCif() {
		return nifCif;
	}

	/**
	 * @return the razonSocial
	 */
	public String getRazonSocial() {
		return razonSocial;
	}

	/**
	 * This is 0 until set; the bean does not check it against any range.
	 */
	public int getNivelConfianza() {
		return nivelConfianza;
	}

	/**
	 * A lower-case letter follows "get" here. Introspection still yields "entidadSuscriptora", but
	 * reflective lookups of getEntidadSuscriptora find nothing. The same applies to the other
	 * lower-case getters and setters.
	 */
	public String getentidadSuscriptora() {
		return entidadSuscriptora;
	}

	public String getNIFEntidadSuscriptora() {
		return NIFEntidadSuscriptora;
	}

	public String getseudonimo() {
		return seudonimo;
	}

	/**
	 * @return the sedeElectronica
	 */
	public String getsedeElectronica() {
		return sedeElectronica;
	}

	/**
	 * @return the denominacionSistemaComponente
	 */
	public String getdenominacionSistemaComponente() {
		return denominacionSistemaComponente;
	}

	/**
	 * @return the unidadOrganizativa
	 */
	public String getunidadOrganizativa() {
		return unidadOrganizativa;
	}

	/**
	 * @return the organizacion
	 */
	public String getorganizacion() {
		return organizacion;
	}

	/**
	 * The property name is "OI_Europeo", with the same capitalisation as the field.
	 */
	public String getOI_Europeo() {
		return OI_Europeo;
	}

	/**
	 * The property name is "ID_europeo", because the first two letters are upper case.
	 */
	public String getID_europeo() {
		return ID_europeo;
	}
	

	public String getpuesto() {
		return puesto;
	}


	/**
	 * Introspection lower-cases this to the property "nombreDominioIP", while the field is
	 * "NombreDominioIP".
	 */
	public String getNombreDominioIP() {
		return NombreDominioIP;
	}

//Metodos asignacion
	public void setClasificacion(int clasificacion){
		this.clasificacion = clasificacion;
	}
	
	/**
	 * Any int is accepted as given, with no validation.
	 */
	public void setEstadoCertificado(int estadoCertificado){
		this.estadoCertificado = estadoCertificado;
	}
	
	public void setEMail(String mail){
		this.eMail = mail;
	}

	public void setMensajeError(String mensajeError){
		this.mensajeError = mensajeError;
	}
	
	public void setIdEmisor(String idEmisor){
		this.idEmisor = idEmisor;
	}


	/**
	 * The parameter is named responsable, but it is stored as the NIF of the responsable.
	 */
	public void setNIFResponsable(String responsable) {
		this.NIFResponsable = responsable;
	}

	/**
	 * @param nombreApellidosResponsable the nombreApellidosResponsable to set
	 */
	public void setNombreApellidosResponsable(
			String nombreApellidosResponsable) {
		// Setting this does not update nombreResponsable, primerApellidoResponsable or
		// segundoApellidoResponsable; all four are kept apart.
		this.nombreApellidosResponsable = nombreApellidosResponsable;
	}

	public void setNombreResponsable(String nombreResponsable){
		this.nombreResponsable = nombreResponsable;
	}

	public void setPrimerApellidoResponsable(String primerApellidoResponsable){
		this.primerApellidoResponsable = primerApellidoResponsable;
	}
	
	public void setSegundoApellidoResponsable(String segundoApellidoResponsable){
		this.segundoApellidoResponsable = segundoApellidoResponsable;
	}

	/**
	 * @param numeroSerie the numeroSerie to set
	 */
	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @param tipoCertificado the tipoCertificado to set
	 */
	public void setTipoCertificado(String tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}

	/**
	 * @param extensionUsoCertificado the extensionUsoCertificado to set
	 */
	public void setExtensionUsoCertificado(String extensionUsoCertificado) {
		this.extensionUsoCertificado = extensionUsoCertificado;
	}

	/**
	 * @param organizacionEmisora the organizacionEmisora to set
	 */
	public void setOrganizacionEmisora(String organizacionEmisora) {
		this.organizacionEmisora = organizacionEmisora;
	}

	/**
	 * @param politica the politica to set
	 */
	public void setPolitica(String Politica) {
		// this is needed because the parameter has the same name as the capitalised field.
		this.Politica = Politica;
	}

	/**
	 * @param usoCertificado the usoCertificado to set
	 */
	public void setUsoCertificado(String usoCertificado) {
		this.usoCertificado = usoCertificado;
	}

	/**
	 * @param validoDesde the validoDesde to set
	 */
	public void setValidoDesde(String validoDesde) {
		this.validoDesde = validoDesde;
	}

	/**
	 * @param validoHasta the validoHasta to set
	 */
	public void setValidoHasta(String validoHasta) {
		this.validoHasta = validoHasta;
	}

	/**
	 * @param fechaNacimiento the fechaNacimiento to set
	 */
	public void setFechaNacimiento(String fechaNacimiento) {
		this.fechaNacimiento = fechaNacimiento;
	}

	public void setIdPolitica(String idPolitica){
		this.idPolitica = idPolitica;
	}
	
	public void setVersionPolitica(int versionPolitica){
		this.versionPolitica = versionPolitica;
	}

	/**
	 * @param apellidosResponsble the apellidosResponsble to set
	 */
	public void setApellidosResponsble(String apellidosResponsble) {
		this.apellidosResponsble = apellidosResponsble;
	}

	/**
	 * @param nifCif the nifCif to set
	 */
	public void setNifCif(String nifCif) {
		this.nifCif = nifCif;
	}

	/**
	 * @param razonSocial the razonSocial to set
	 */
	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public void setNivelConfianza(int nivelConfianza) {
		this.nivelConfianza  = nivelConfianza;
	} 

	public void setentidadSuscriptora(String entidadSuscriptora) {
		this.entidadSuscriptora  = entidadSuscriptora;
	}

	/**
	 * @param nIFEntidadSuscriptora the nIFEntidadSuscriptora to set
	 */
	public void setNIFEntidadSuscriptora(String nIFEntidadSuscriptora) {
		// No this is needed here, because the parameter starts with a lower-case n and so does not
		// shadow the field.
		NIFEntidadSuscriptora = nIFEntidadSuscriptora;
	}

	/**
	 * @param seudonimo the seudonimo to set
	 */
	public void setseudonimo(String seudonimo) {
		this.seudonimo = seudonimo;
	}

	/**
	 * @param sedeElectronica the sedeElectronica to set
	 */
	public void setsedeElectronica(String sedeElectronica) {
		this.sedeElectronica = sedeElectronica;
	}

	/**
	 * @param denominacionSistemaComponente the denominacionSistemaComponente to set
	 */
	public void setdenominacionSistemaComponente(String denominacionSistemaComponente) {
		this.denominacionSistemaComponente = denominacionSistemaComponente;
	}

	/**
	 * @param unidadOrganizativa the unidadOrganizativa to set
	 */
	public void setunidadOrganizativa(String unidadOrganizativa) {
		this.unidadOrganizativa = unidadOrganizativa;
	}

	/**
	 * @param organizacion the organizacion to set
	 */
	public void setorganizacion(String organizacion) {
		this.organizacion = organizacion;
	}

	public void setOI_Europeo(String oI_Europeo) {
		this.OI_Europeo = oI_Europeo;
	}

	public void setID_europeo(String iD_europeo) {
		this.ID_europeo = iD_europeo;
	}

	/**
	 * @param puesto the puesto to set
	 */
	public void setpuesto(String puesto) {
		this.puesto = puesto;
	}

	/**
	 * @param NombreDominioIP the NombreDominioIP to set
	 */
	public void setNombreDominioIP(String NombreDominioIP) {
		this.NombreDominioIP = NombreDominioIP;
	}
	
	
}
