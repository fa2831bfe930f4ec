package es.solnerio.PSSDEF.Exceptions;

/**
 * Excepción general de PSSDEF
 */
public class PSSDEFException extends Exception {
	
	/**
	 * Constructor excepción.
	 */
	public PSSDEFException(){
		// No message is set, so getMessage() returns null for this exception.
		super();
	}
    
	/**
	 * Constructor excepción.
     * @param msg
	 */
	public PSSDEFException(String msg){
        // The message is only passed to Exception; no cause is attached to this exception.
        super(msg);
	}

}
