package es.solnerio.PSSDEF.Util;

import com.sun.org.apache.xpath.internal.XPathAPI;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axis.encoding.Base64;
import org.apache.axis.message.MessageElement;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Esta clase contiene varios métodos estáticos para realizar distintas transformaciones
 * entre distintos formatos de datos.
 * 
 */
public class Util {
	
	/**
	 * Convierte el contenido de un fichero en un array de bytes.
	 * @param input El fichero a leer.
	 * @return Array de bytes con el contenido binario del fichero.
	 * @throws FileNotFoundException El fichero no existe.
	 * @throws IOException Error al leer el fichero.
	 */
	public static byte[] convertFileToByteArray(File input) throws FileNotFoundException, IOException {
		//Abrimos un stream con el fichero introducido, que se cierra al salir del bloque
		try (InputStream is = new FileInputStream(input)) {

			//La longitud del fichero.
			long length = input.length();

			//No insertar nunca un fichero de mas de 2GB.
			if (length > Integer.MAX_VALUE) {
				// El fichero es demasiado grande
				throw new IOException("File is too large");
			}

			//Reservamos un array de bytes del tamaño del fichero.
			byte[] bytes = new byte[(int)length];

			// Leemos bytes hasta que no hayamos leido todos o salgamos por excepcion.
			int offset = 0;
			int numRead = 0;
			// A single read may return fewer bytes than asked, so the loop keeps advancing offset.
			// It stops early only when read returns -1 at end of stream. Read cannot return 0
			// here, because the requested length is always positive inside the loop.
			while ((offset < bytes.length) && ((numRead = is.read(bytes, offset, bytes.length-offset)) >= 0)) {
				offset += numRead;
			}

			//Asegurarnos de que hemos conseguido leer todos los bytes del fichero.
			if (offset < bytes.length) {
				// This is reached when the file got shorter between length() and the reads. If the
				// file grew instead, the extra bytes are never read.
				throw new IOException("Could not completely read file "+input.getName());
			}

			//Devolvemos el array de bytes.
			return bytes;
		}
	}

	/**
	 * Convierte el contenido de un fichero en un String.
	 * @param input El fichero a leer.
	 * @return String con el contenido del fichero, o <code>null</code> si se produce un error.
	 * @throws FileNotFoundException El fichero no existe.
	 * @throws IOException Error al leer el fichero.
	 */
	public static String convertFileToString(File input) throws FileNotFoundException, IOException {
		// Every exception is caught here, including the declared IOException, so this method never
		// throws and returns null on any failure.
		try{
			byte [] bytes_input = convertFileToByteArray(input);
			// The bytes are decoded with the platform default charset.
			return new String(bytes_input);
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}


	/**
	 * Convierte un array de bytes en un string de base64
	 * @param input Array de bytes con contenido binario.
	 * @return String con el contenido codificado en Base64.
	 */
	public static String convertByteArrayToStringBase64(byte[] input){

		try{

			// With empty input the first read returns -1, so the result is "". With null input the
			// stream constructor throws, and the method returns null.
			String output = "";
			// The chunk size is a multiple of 3, so each full chunk encodes with no '=' padding,
			// and the chunk outputs join into one valid Base64 string. For example, 58368 bytes
			// encode to 77824 characters. Only the last, shorter chunk may be padded.
			byte[] data = new byte[1024 * 57];
			ByteArrayInputStream inputStream = new ByteArrayInputStream(input);

			int read;

			read = inputStream.read(data, 0, data.length);

			while(read > 0){

				String encodedStringAux = Base64.encode(data, 0, read).toString();

				output += encodedStringAux;

				read = inputStream.read(data, 0, data.length);
			}

			return output;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Copia un fichero a un fichero temporal creado en la ruta indicada.
	 * El fichero de copia se borra cuando se cierra la aplicación.
	 * @param fichOriginal Ruta absoluta al fichero original.
	 * @param rutaTemp Ruta donde se quiere guardar la copia.
	 * @return Fichero creado donde se ha copiado todo el contenido de "fichOriginal"
	 * @throws FileNotFoundException El fichero original no existe.
	 * @throws IOException Error al leer o escribir los ficheros.
	 */
	public static File copiaFicheroBytesTemp(String fichOriginal, String rutaTemp) throws FileNotFoundException, IOException {

		// File.createTempFile needs a prefix of at least 3 characters, so an original name shorter
		// than that throws IllegalArgumentException.
		File fInput = new File(fichOriginal);

		//Construimos y comprobamos que la ruta exista.
		File dirOutput = new File(rutaTemp);

		// This only checks that the path exists; createTempFile still fails if rutaTemp is a plain
		// file rather than a directory.
		if(!dirOutput.exists()){
			throw new IOException("No se puede encontrar la ruta: " + rutaTemp);
		}

		//Creamos el fichero temporal, que se borrara al terminar la aplicacion
		File fOutput = File.createTempFile(fInput.getName(),null,dirOutput);

		try (FileInputStream fileInputStream = new FileInputStream(fInput);
				FileOutputStream fileOutputStream = new FileOutputStream(fOutput)) {
			// The copy is removed only when the JVM exits normally, not when the returned File is
			// dropped.
			fOutput.deleteOnExit();
			int bytesRead;
			byte[] data = new byte[1024 * 57];
			while((bytesRead = fileInputStream.read(data)) != -1){
				fileOutputStream.write(data, 0, bytesRead);
			}
		}

		return fOutput;
	}

	/**
	 * Escribe los datos pasados en un fichero.
	 * @param in byte array con los datos a escribir.
	 * @param file Ficheros donde se guardaran los datos.
	 * @param append <code>true</code> guardar al final de un fichero existente, <code>false</code> en caso contrario
	 * @throws FileNotFoundException El fichero solicitado no existe.
	 * @throws IOException Error al escribir el fichero.
	 */
	public static void writeBytes(byte[] in, String file, boolean append) throws FileNotFoundException, IOException, Exception{
		// With append false, an existing file is truncated, and a missing file is created.
		try (FileOutputStream fileOutput = new FileOutputStream(file,append)) {
			fileOutput.write(in);
		}
	}
	
	/**
	 * Devuelve como String el primer nodo del documento que cumple la expresion XPath.
	 * @param doc Documento XML.
	 * @param xPath Expresion XPath.
	 * @return XML del nodo encontrado, o cadena vacia si no existe.
	 * @throws Exception Error al procesar el XML.
	 */
	public static String getXPath(Document doc, String xPath) 
			throws Exception {
		Node node = null;
		
		try {

			//
		    // Seleccionamos la seccion correspondiente del documento
		    //
		    node = XPathAPI.selectSingleNode(doc, xPath);
		    
		    // A non-matching XPath gives "" rather than null, so callers test for an empty string.
		    if (node == null){
		    	return "";
		    }
		    
		    TransformerFactory factory = TransformerFactory.newInstance();
		    Transformer serializer = factory.newTransformer();
		    
		    //
		    // Transformacion: creamos un string con el XML encontrado
		    //
		    serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		    serializer.setOutputProperty(OutputKeys.MEDIA_TYPE,"xml");
		    serializer.setOutputProperty(OutputKeys.ENCODING,"UTF-8");
		    serializer.setOutputProperty(OutputKeys.INDENT,"yes");
		    // This extension key sets the indentation to 4 spaces only on processors that honour
		    // it.
		    serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","4");
		    
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    	serializer.transform(new DOMSource(node), new StreamResult(new OutputStreamWriter(out,"UTF-8")));
	    	// The bytes are decoded as UTF-8 to match the writer and the ENCODING output property.
	    	return new String(out.toByteArray(),"UTF-8");
		}
		catch (Exception ex) {
			// Only the message of the original exception is kept; its type and stack trace are not
			// attached.
			throw new Exception("XML parser error: " + ex.getMessage());
		}
		

	}


	/**
	 * Convierte un string en formato XML a un objeto MessageElement
	 * @param sXPath String formato XML con el contenido a convertir.
	 * @return Objeto MessageElement.
	 * @throws Exception Error al convertir el string.
	 */
	public static MessageElement getMessageElementFromString(String sXPath) throws Exception {
		MessageElement messageelement = null;
		// Null input skips parsing entirely and returns null.
		if(sXPath != null){
			DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
			// Namespace awareness keeps element namespaces, so the MessageElement reflects the
			// original qualified names.
			documentbuilderfactory.setNamespaceAware(true);
			Document document;
			try{
				// Evitamos la resolucion de DOCTYPE y entidades externas
				documentbuilderfactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// setFeature is inside the try block. A parser that rejects the feature, or input
				// that has a DOCTYPE, both end up wrapped in a generic Exception.
				DocumentBuilder documentbuilder = documentbuilderfactory.newDocumentBuilder();
				// The string is always encoded as UTF-8. An XML declaration naming another
				// encoding can misread non-ASCII characters.
				ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(sXPath.getBytes("UTF-8"));
				document = documentbuilder.parse(bytearrayinputstream);
			}
			catch(Exception exception)
			{
				// The original exception is kept as the cause, unlike in getXPath.
				throw new Exception(exception);
			}
			messageelement = new MessageElement(document.getDocumentElement());
		}
		return messageelement;
	}

	/**
	 * Elimina el tag inicial y final del certificado en formato Base64.
	 * @param IncommingCert Certificado con el tag inicial y final de Base64 incluidos.
	 * @return Certificado con el tag inicial y final de Base64 excluidos.
	 */
	public static String extractCertificateBase64Tags(String IncommingCert){

		// Null input throws NullPointerException at indexOf. Only the first BEGIN marker and the
		// first END marker are removed, and the surrounding line breaks are kept. For example,
		// "-----BEGIN CERTIFICATE-----\nABCD\n-----END CERTIFICATE-----" gives "\nABCD\n". If
		// either marker is missing, the result is null.
		String Aux = IncommingCert;

		int pos = Aux.indexOf("-----BEGIN CERTIFICATE-----");

		if (pos != -1){

			Aux = Aux.substring(0, pos) + Aux.substring(pos + "-----BEGIN CERTIFICATE-----".length(), Aux.length());

			pos = Aux.indexOf("-----END CERTIFICATE-----");

			if (pos != -1){

				Aux = Aux.substring(0, pos) + Aux.substring(pos + "-----END CERTIFICATE-----".length(), Aux.length());

				return Aux;

			}else{

				return null;

			}

		}else{

			return null;

		}

	}

}
