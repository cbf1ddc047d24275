/*
 * Checked exception declared by each IUddiProxy call except the URL setters; it is abstract, so
 * only subclasses are thrown.
 */
package com.lanvebex.uddiitf;

public abstract class UddiException extends Exception {

}
