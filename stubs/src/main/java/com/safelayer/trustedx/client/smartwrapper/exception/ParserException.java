/*
 * Sustituto (stubs/) de la excepción ParserException del SDK cliente de TrustedX.
 * PSSDEF solo la declara; la plataforma sustituta responde a un documento que no
 * puede analizar con un RequesterError.
 */
package com.safelayer.trustedx.client.smartwrapper.exception;

public class ParserException extends Exception {
}
