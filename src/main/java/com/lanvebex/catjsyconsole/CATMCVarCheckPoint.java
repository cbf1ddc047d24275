/*
 * Holds a checkpoint's name, number, stack text, method descriptors and variable tree root, read
 * directly elsewhere.
 */
package com.lanvebex.catjsyconsole;

public class CATMCVarCheckPoint {
	protected String              checkPointName;
	protected String              checkPointNumber;
    protected String              checkPointStack;
	protected String[]            checkPointMethods = null;
	protected CATMCVarTreeNode    checkPointRoot = null;
}
