package com.lanvebex.catjsystem;

/**
 * Runtime exception carrying a component, a message class
 * and message details.
 */
public class CATRuntimeError extends RuntimeException {

	/**
	 * Constructor.
	 * Creates a new CATRuntimeError object with Component, MsgClass and
     * MsgDetails. The exception message is "Component.MsgClass MsgDetails".
	 * <dl> <dt><b>Parameters:</b>
	 * <dd>Component - Name of the component assigned to the message.</dd>
	 * <dd>MsgClass - Name of the message class assigned to the message.</dd>
	 * <dd>MsgDetails - Details string</dd>
	 * </dl>
	 *
	 */
 	public CATRuntimeError (String Component, String MsgClass, String MsgDetails) {
		// For example, ("DB", "Conn", "lost") gives the message "DB.Conn lost", and null parts
		// show as "null". The fields keep the raw values, so callers need not parse the message.
		super(Component+"."+MsgClass+" "+MsgDetails);
		_component = Component;
		_messageClass = MsgClass;
		_messageDetails = MsgDetails;
	}

 	/**
 	 * Returns the Component value
 	 * @return the Component owning the exception
 	 */
 	public String getComponent() {
		return _component;
	}

 	/**
 	 * Returns the Message Class value
 	 * @return the Message Class of the exception
 	 */
 	public String getMessageClass() {
		return _messageClass;
	}

 	/**
 	 * Returns the Message Details value
 	 * @return the Message Details of the exception
 	 */
 	public String getMessageDetails() {
		return _messageDetails;
	}

	private String _component;
	private String _messageClass;
	private String _messageDetails;
}
