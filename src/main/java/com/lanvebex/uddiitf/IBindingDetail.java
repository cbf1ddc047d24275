/*
 * Read-only result: operator, truncated flag and a raw Vector of binding templates.
 */
package com.lanvebex.uddiitf;

import java.util.Vector;

public interface IBindingDetail {

	public String getOperator();

	public boolean getTruncated();

	public Vector getBindingTemplates();
}
