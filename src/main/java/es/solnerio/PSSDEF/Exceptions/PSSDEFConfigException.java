package es.solnerio.PSSDEF.Exceptions;

/**
 * Excepción producida en la clase de acceso a la configuración
 */
public class PSSDEFConfigException extends Exception {
	
	/**
	 * Constructor
	 */
	public PSSDEFConfigException(){
		// No message is set, so getMessage() returns null for this exception.
		super();
	}
    
	/**
	 * Constructor
     * @param msg
	 */
	public PSSDEFConfigException(String msg){
        // The message is only passed to Exception; no cause is attached to this exception.
        super(msg);
	}

}
