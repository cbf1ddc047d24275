package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.javabridge.ScriptException;

/**
 * Defines a Behavior extension. &lt;br&gt;
 */
public interface BehaviorExtension extends Behavior {
	/**
	 * Returns the class name associated to Behavior. &lt;br&gt;
	 * Returns : Class Name is a String that can be &quot;NULL&quot; when no extension is defined.
	 */
	String ExtensionClass() throws ScriptException;

	/**
	 * Returns the specified Behavior let it becoming the active one.
	 * iBehaviorName:  The Behavior name.
	 */
	Behavior SelectBehavior(final String iBehaviorName) throws ScriptException;
}
