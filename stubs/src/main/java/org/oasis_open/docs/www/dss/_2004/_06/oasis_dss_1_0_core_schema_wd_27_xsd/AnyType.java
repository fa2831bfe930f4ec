/*
 * Sustituto (stubs/) del contenedor xs:any de OASIS DSS 1.0 (OptionalOutputs,
 * XMLData, MultiSignatureResult): solo los miembros que leen los beans.
 */
package org.oasis_open.docs.www.dss._2004._06.oasis_dss_1_0_core_schema_wd_27_xsd;

import org.apache.axis.message.MessageElement;

/**
 * Salidas opcionales de una respuesta DSS. La plataforma sustituta devuelve
 * siempre los documentos como contenido (DocumentType), nunca como XML en
 * línea ni agrupados por firma: esos miembros quedan vacíos.
 */
public class AnyType {

	private final DocumentType documentWithSignature;
	private final DocumentType document;
	private final SignResponse updatedSignature;

	public AnyType(DocumentType documentWithSignature, DocumentType document, SignResponse updatedSignature) {
		this.documentWithSignature = documentWithSignature;
		this.document = document;
		this.updatedSignature = updatedSignature;
	}

	public DocumentType getDocumentWithSignature() {
		return documentWithSignature;
	}

	public DocumentType getDocument() {
		return document;
	}

	public SignResponse getUpdatedSignature() {
		return updatedSignature;
	}

	public AnyType getMultiSignatureResult() {
		return null;
	}

	public VerifyResponse getSignatureResult(int i) {
		return null;
	}

	public MessageElement[] get_any() {
		return null;
	}
}
