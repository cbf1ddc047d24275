/*
 * Reads a script one character at a time from an input stream and runs it as it parses, without
 * building a syntax tree. run loads the first lookahead character into curChar. processBlock and
 * processInstruction then hand each token to variable assignment, comment skipping or expression
 * evaluation. Expressions resolve literals, local variables, field reads and method calls through
 * Java reflection. A call with no receiver runs a SCRIPT_-prefixed method, searched first on
 * registered provider objects (this interpreter among them) and then on imported classes.
 * GetMethodAndArgs and convert pick overloads and convert arguments, and every error reports the
 * line, column and text where parsing stopped.
 */
package com.lanvebex.catjsystem.catjsyscriptengine;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

public class CATScriptInterpretor {

    private InputStream _input;
    /**
     * Despite the name, holds provider objects whose public methods processStaticFunction searches
     * first; the constructor registers this interpreter here.
     */
    private Vector _staticFunctionProviders;
    /**
     * Classes whose public static methods are searched only after no provider object matched;
     * SCRIPT_import adds to it.
     */
    private Vector _classFunctionProviders;
    /**
     * Script variables by name; a null value is stored as NULLVAL, so a get returning null means
     * the name was never defined.
     */
    private Hashtable _localVariables;
    /**
     * Sentinel for a null value in collections; identity comparison with == turns it back into
     * null.
     */
    private static Object NULLVAL = new Object();
    private Object _typesConverter;
    /**
     * Text of the line being read, cleared when the first character after a newline arrives, so
     * errors can show the whole current line.
     */
    private StringBuffer _curLine;
    /**
     * One-character lookahead: the next unconsumed character, or -1 at end of input; every parsing
     * method decides by inspecting it.
     */
    private int curChar;
    private int lineNb = 1;
    /**
     * Counts characters read since the last newline, ignoring carriage returns.
     */
    private int colNb = 0;
    /**
     * Scratch buffer shared by readUntil and readString; the next call overwrites it, so callers
     * keep the returned String.
     */
    private StringBuffer _buffer;
    /**
     * Prepended to receiver-less call names, so import("name") in a script runs SCRIPT_import.
     */
    private static String _staticFunctionPrefix = "SCRIPT_";
    protected static String COMMENT_LINE_TAG = "//";
    private static String BLANK_CHARSET = " \t";
    /**
     * Characters that end a token; since '.' is among them, readObject has to rejoin decimal
     * numbers.
     */
    private static String SEPARATOR_CHARSET = ".,;(){}[]=+-*&|";
    private static String NEWLINE_CHARSET = "\n\r";

    public CATScriptInterpretor(InputStream input) {
	_input = input;
	_staticFunctionProviders = new Vector();
	_classFunctionProviders = new Vector();
	_localVariables = new Hashtable();
	_typesConverter = this;
	_buffer = new StringBuffer();
	_curLine = new StringBuffer();
	// Registering itself makes every public SCRIPT_ method of this class callable from scripts.
	addFunctionsProvider(this);
    }

    /**
     * Called from a script as import("fully.qualified.Name"): loads the class and registers it so
     * its public static SCRIPT_ methods can be called. A failed load is only printed, and the
     * script keeps running.
     */
    public void SCRIPT_import(String className) {
	Class cls;

	System.out.println("import class: " + className);
	try {
	    cls = Class.forName(className);
	    if (cls != null)
		addStaticFunctionsProvider(cls);
	    else
		System.out.println("class " + className + " not found!");
	} catch (Exception e) {
	    System.out.println("error while looking for Class " + className);
	}
    }

    public void addStaticFunctionsProvider(Class cls) {
	_classFunctionProviders.addElement(cls);
    }

    public void addFunctionsProvider(Object provider) {
	_staticFunctionProviders.addElement(provider);
    }

    public void run() throws CATScriptError {
	// Loads the first lookahead; processBlock returns false only at end of input, so top-level
	// blocks run one after another until the stream ends.
	nextChar();
	while (processBlock());
    }

    /**
     * Stores the read character in curChar and updates the position: '\n' advances the line and
     * resets the column, '\r' changes neither the position nor the line text, and any other
     * character is appended to _curLine. An IO failure becomes a CATScriptError through rethrow.
     */
    private int nextChar() throws CATScriptError {
	try {
	    curChar = _input.read();
	} catch (Exception e) {
	    rethrow("IO Exception", e);
	}
	if (curChar == '\n') {
	    lineNb++;
	    colNb = 0;
	} else if (curChar == '\r')
	    ;
	else {
	    if (colNb == 0)
		_curLine.setLength(0);
	    _curLine.append((char) curChar);
	    colNb++;
	}
	return curChar;
    }

    /**
     * Skips the given characters first (none when null), then consumes c only if it is the
     * lookahead; on false nothing but the skipped characters has been consumed.
     */
    private boolean readChar(char c, String charsToSkip) throws CATScriptError {
	if (charsToSkip != null)
	    skipChars(charsToSkip);
	if (curChar != c)
	    return false;
	nextChar();
	return true;
    }

    private void skipChars(String charsToSkip) throws CATScriptError {
	while (curChar >= 0 && charsToSkip.indexOf(curChar) >= 0)
	    nextChar();
    }

    /**
     * Consumes characters up to the first one in charset or end of input, leaving that character
     * as lookahead. It returns null rather than "" when nothing was read, which callers use to
     * detect a separator at the cursor; for "foo.bar" it returns "foo" with curChar '.'.
     */
    private String readUntil(String charset) throws CATScriptError {
	_buffer.setLength(0);
	while (curChar >= 0 && charset.indexOf(curChar) < 0) {
	    _buffer.append((char) curChar);
	    nextChar();
	}
	return _buffer.length() == 0 ? null : _buffer.toString();
    }

    /**
     * Handles an optional braced block: after a consumed '{' it runs instructions until
     * processInstruction returns false, then requires '}'. At top level a stray '}' is an error.
     */
    private boolean processBlock() throws CATScriptError {
	boolean bOpenedBlock;

	if (curChar == -1)
	    return false;
	bOpenedBlock = readChar('{', BLANK_CHARSET + NEWLINE_CHARSET);
	while (processInstruction());
	if (bOpenedBlock && !readChar('}', BLANK_CHARSET + NEWLINE_CHARSET))
	    error(CATScriptError.RC_SYNTAX_ERROR, "Closing bracket expected");
	else if (!bOpenedBlock && curChar == '}')
	    error(CATScriptError.RC_SYNTAX_ERROR, "Unexpected char");
	return true;
    }

    /**
     * Reads one statement. An empty token means the lookahead is a separator: '{' opens a nested
     * block, '}' ends the enclosing block by returning false, and ';' is an empty statement. Other
     * tokens lead to a comment, a declaration or assignment, if, for, or an expression statement.
     */
    private boolean processInstruction() throws CATScriptError {
	String str;
	skipChars(BLANK_CHARSET + NEWLINE_CHARSET);
	if (curChar == -1)
	    return false;

	str = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET	+ NEWLINE_CHARSET);
	skipChars(BLANK_CHARSET);

	if (str == null) {
	    if (curChar == '{')
		return processBlock();
	    if (curChar == '}')
		return false;
	    if (readChar(';', BLANK_CHARSET))
		return true;
	    error(CATScriptError.RC_SYNTAX_ERROR, "Unexpected char");
	}

	// '/' is not a separator, so "//text" arrives as a single token and the rest of the line is
	// discarded.
	if (str.startsWith(COMMENT_LINE_TAG)) {
	    readUntil(NEWLINE_CHARSET);
	    return true;
	}

	// "var x = expr;" declares and "x = expr;" assigns, the latter detected by '=' right after the
	// first token. Only a declaration checks for an existing name, so assigning to an unknown name
	// also creates it.
	if (str.equals("var") || curChar == '=') {
	    boolean bVarDef;
	    String varName;

	    bVarDef = true;
	    if (curChar == '=') {
		bVarDef = false;
		varName = str;
	    } else {
		varName = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET);
		if (varName == null)
		    error(CATScriptError.RC_SYNTAX_ERROR,
			  "Variable name is null.");
	    }
	    if (!readChar('=', BLANK_CHARSET))
		error(CATScriptError.RC_SYNTAX_ERROR, "'=' expected.");

	    if (bVarDef && _localVariables.get(varName) != null)
		error(CATScriptError.RC_SYNTAX_ERROR,
		      "Variable [" + varName + "] already defined");

	    Object varValue = processExpression(null);
	    // A null result is stored as NULLVAL so the name counts as defined for a later
	    // redeclaration check.
	    _localVariables.put(varName, varValue == null ? NULLVAL : varValue);
	    if (!readChar(';', BLANK_CHARSET))
		error(CATScriptError.RC_SYNTAX_ERROR, "';' expected.");
	    return true;
	}

	if (str.equals("if")) {
	    processIf();
	    return true;
	}

	if (str.equals("for")) {
	    processFor();
	    return true;
	}

	// Uses processObject, not processExpression, so a statement such as a + b; stops at '+' and
	// fails with the "';' or '=' expected." error.
	processObject(str);
	skipChars(BLANK_CHARSET);
	if (!readChar(';', BLANK_CHARSET))
	    error(CATScriptError.RC_SYNTAX_ERROR, "';' or '=' expected.");
	return true;
    }

    private void processIf() {
	System.out.println("- processIf");
    }

    private void processFor() {
	System.out.println("- processFor");
    }

    /**
     * Evaluates left to right without precedence: each '+' or '-' combines the running result with
     * the next operand, so "a" + 1 + 2 becomes "a1" and then "a12".
     */
    private Object processExpression(String firstToken) throws CATScriptError {
	Object obj = processObject(firstToken);
	while (true) {
	    skipChars(BLANK_CHARSET);
	    if (readChar('+', null))
		obj = processPlusOp(obj, processObject(null));
	    else if (readChar('-', null))
		obj = processMinusOp(obj, processObject(null));
	    else break;
	}
	return obj;
    }

    /**
     * Wrapper classes loaded lazily through loadClass and shared by processPlusOp, convert and
     * getNonPrimitiveClass.
     */
    static Class integerClass = null;
    static Class floatClass = null;
    static Class stringClass = null;
    static Class booleanClass = null;
    static Class characterClass = null;
    /**
     * The left operand's type chooses the operation, and the right operand is converted to that
     * type. So 1 + "2" builds Integer("2") and gives 3, while "1" + 2 gives "12". 2 + 1.5 fails,
     * because Integer has no constructor taking a Float.
     */
    private Object processPlusOp(Object o1, Object o2) throws CATScriptError {
	if (o1 == null)
	    error(CATScriptError.RC_SYNTAX_ERROR, "First + operand is null.");
	if (o1 instanceof Integer) {
	    Integer o2Integer = (Integer) convert(o2, integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
	    if (o2Integer == null)
		error(CATScriptError.RC_SYNTAX_ERROR, "Second + operand can't be converted to Integer.");
	    return new Integer(((Integer) o1).intValue() + o2Integer.intValue());
	}
	if (o1 instanceof Float) {
	    Float o2Float = (Float) convert(o2, floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass);
	    if (o2Float == null)
		error(CATScriptError.RC_SYNTAX_ERROR, "Second + operand can't be converted to Float.");
	    return new Float(((Float) o1).floatValue() + o2Float.floatValue());
	}
	if (o1 instanceof String) {
	    String o2String = (String) convert(o2, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
	    // convert returns null for a null or array operand, and string concatenation then appends
	    // "null".
	    return ((String) o1) + o2String;
	}
	error(CATScriptError.RC_SYNTAX_ERROR,
	      "Bad + operand type: [" + o1.getClass().getName() + "].");
	return null;
    }

    private Object processMinusOp(Object o1, Object o2) throws CATScriptError {
	return null;
    }

    /**
     * Reads a primary value and follows any chain of ".name" or ".name(args)": a '(' after the
     * name means a method call, otherwise a public field read.
     */
    private Object processObject(String firstToken) throws CATScriptError {
	Object obj = readObject(firstToken);

	while (readChar('.', null)) {
	    if (obj == null)
		error(CATScriptError.RC_SYNTAX_ERROR, "Null pointer exception.");
	    String str = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET + NEWLINE_CHARSET);
	    if (curChar == '(')
		obj = processFunction(obj, str);
	    else
		obj = processAttribute(obj, str);
	}
	return obj;
    }

    /**
     * With no token given, it reads a string literal, a bracketed list or a new token. A digit
     * token followed by '.' is rejoined with its fraction, so "3.25" reads as "3", then "25", and
     * becomes "3.25", while "3." gives Float 3.0. A following '(' makes the token a function call.
     * Otherwise null, booleans, Integer, Float and variables are tried in that order.
     */
    private Object readObject(String token) throws CATScriptError {
	if (token == null) {
	    skipChars(BLANK_CHARSET);
	    if (curChar == '"')
		return readString();
	    if (curChar == '{') {
		System.out.println("Warning line " + lineNb + ": Table objects between '{' '}' are deprecated. Please use '[' ']' instead.");
		return readObjectsList('{', '}');
	    }
	    if (curChar == '[')
		return readObjectsList('[', ']');
	    token = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET	+ NEWLINE_CHARSET);
	    if (token != null && curChar == '.' && Character.isDigit(token.charAt(0))) {
		nextChar();
		String fraction = readUntil(BLANK_CHARSET + SEPARATOR_CHARSET + NEWLINE_CHARSET);
		token = token + "." + (fraction == null ? "" : fraction);
	    }
	}
	if (token == null || token.length() == 0)
	    error(CATScriptError.RC_SYNTAX_ERROR, "Expression expected.");
	skipChars(BLANK_CHARSET);
	if (curChar == '(')
	    return processStaticFunction(token);
	if (token.equals("null"))
	    return null;
	if (token.equals("true") || token.equals("false"))
	    return new Boolean(token);
	try {
	    return new Integer(token);
	} catch (NumberFormatException e) {
	    try {
		return new Float(token);
	    } catch (NumberFormatException e2) {
		Object obj = _localVariables.get(token);
		if (obj != null)
		    return obj == NULLVAL ? null : obj;
	    }
	}
	error(CATScriptError.RC_SYNTAX_ERROR, "Unexpected expression.");
	return null;
    }

    /**
     * Arrays expose only length; for other objects getField finds public fields, inherited ones
     * included, and reflection failures are wrapped as script errors.
     */
    private Object processAttribute(Object obj, String attributeName)
	throws CATScriptError {
	if (obj == null)
	    error(CATScriptError.RC_SYNTAX_ERROR, "Null pointer exception.");

	try {
	    Class cls = obj.getClass();
	    if (cls.isArray()) {
		if (attributeName.equals("length"))
		    return new Integer(Array.getLength(obj));
		error(CATScriptError.RC_FUNCTION_NOT_FOUND, "Attribute [" + attributeName + "] does not exist for array types.");
		return null;
	    }
	    return cls.getField(attributeName).get(obj);
	} catch (NoSuchFieldException e) {
	    rethrow("Attribute [" + attributeName + "] not found on [" +
		    obj.getClass().getName() + "]", e);
	} catch (IllegalAccessException e) {
	    rethrow("Attribute [" + attributeName + "] not authorized on [" +
		    obj.getClass().getName() + "]", e);
	}
	return null;
    }

    /**
     * Evaluates the argument list, picks the lowest-cost public method of the object's runtime
     * class and invokes it with the converted arguments. An exception thrown inside the method is
     * unwrapped from InvocationTargetException so the script error carries the real cause.
     */
    private Object processFunction(Object obj, String functionName)
	throws CATScriptError {
	if (obj == null)
	    error(CATScriptError.RC_SYNTAX_ERROR, "Null pointer exception.");

	Object[] args = readObjectsList('(', ')');
	Object[] methodAndArgs = GetMethodAndArgs(obj, functionName, args, false);
	if (methodAndArgs == null)
	    error(CATScriptError.RC_SYNTAX_ERROR, "Method [" + functionName + "] not found on object type [" + obj.getClass().getName() + "]");

	try {
	    return ((Method) methodAndArgs[0]).invoke(obj,
						    (Object[]) methodAndArgs[1]);
	} catch (InvocationTargetException e) {
	    rethrow("Error while executing function [" + functionName + "]",
		    e.getTargetException());
	} catch (Exception e) {
	    rethrow("Error while executing function [" + functionName + "]", e);
	}
	return null;
    }

    /**
     * Arguments are evaluated before the lookup, so their side effects happen even if no method is
     * found. Within each list the first holder with any match wins, not the cheapest overall.
     * methodAvailable keeps the holder where the loop stopped, so it becomes the invoke target;
     * for a static method found on a class, invoke ignores that target.
     */
    private Object processStaticFunction(String functionName)
	throws CATScriptError {
	Object[] args = readObjectsList('(', ')');
	Object methodAvailable = null;
	Object[] methodAndArgs = null;

	for (int i = 0; i < _staticFunctionProviders.size(); i++) {
	    methodAvailable = _staticFunctionProviders.elementAt(i);
	    methodAndArgs = GetMethodAndArgs(methodAvailable,
					   _staticFunctionPrefix + functionName,
					   args, false);
	    if (methodAndArgs != null)
		break;
	}

	if (methodAndArgs == null) {
	    for (int i = 0; i < _classFunctionProviders.size(); i++) {
		methodAvailable = _classFunctionProviders.elementAt(i);
		methodAndArgs = GetMethodAndArgs(methodAvailable,
						 _staticFunctionPrefix + functionName,
						 args, true);
		if (methodAndArgs != null)
		    break;
	    }
	}

	if (methodAndArgs == null)
	    error(CATScriptError.RC_SYNTAX_ERROR, "Method [" + functionName + "] not found");

	try {
	    Object[] fixedArgs = (Object[]) methodAndArgs[1];
	    return ((Method) methodAndArgs[0]).invoke(methodAvailable, fixedArgs);
	} catch (InvocationTargetException e) {
	    rethrow("Error while executing function [" + functionName + "]",
		    e.getTargetException());
	} catch (Exception e) {
	    rethrow("Error while executing function [" + functionName + "]", e);
	}
	return null;
    }

    /**
     * Parses a delimited, comma-separated list of expressions, such as "(a, b)" or "[1, 2]"; "()"
     * yields an empty array and "[1,]" fails with "Expression expected.".
     */
    private Object[] readObjectsList(char startingChar, char closingChar) throws CATScriptError {
	if (!readChar(startingChar, BLANK_CHARSET))
	    error(CATScriptError.RC_SYNTAX_ERROR,
		  "Opening bracket expected: " + startingChar);
	Vector params = new Vector();
	boolean bFirst = true;

	while (!readChar(closingChar, BLANK_CHARSET)) {
	    if (bFirst)
		bFirst = false;
	    else if (!readChar(',', BLANK_CHARSET))
		error(CATScriptError.RC_SYNTAX_ERROR, "',' or '" + closingChar + "' expected");
	    Object param = processExpression(null);
	    params.addElement(param == null ? NULLVAL : param);
	}
	Object[] fixedParams = new Object[params.size()];
	for (int i = 0; i < params.size(); i++) {
	    Object param = params.elementAt(i);
	    fixedParams[i] = param == NULLVAL ? null : param;
	}
	return fixedParams;
    }

    /**
     * Reads a double-quoted literal. After CATScriptWriter's special character, the next character
     * is looked up in column 1 of the encoder table and replaced by column 0; if it is not found,
     * it is kept as is. The last nextChar consumes the closing quote.
     */
    private String readString() throws CATScriptError {
	if (!readChar('"', BLANK_CHARSET))
	    error(CATScriptError.RC_SYNTAX_ERROR, "String must be enclosed by double-quotes");

	_buffer.setLength(0);
	StringBuffer strBuf = _buffer;
	char tmpChar;
	int i;
	while (curChar != '"') {
	    if (curChar < 0)
		error(CATScriptError.RC_SYNTAX_ERROR, "String must be enclosed by double-quotes");
	    tmpChar = (char) curChar;
	    if (curChar == CATScriptWriter._specialChar) {
		nextChar();
		tmpChar = (char) curChar;
		for (i = 0; i < CATScriptWriter._stringEncoderTab.length; i++) {
		    if (curChar == CATScriptWriter._stringEncoderTab[i][1]) {
			tmpChar = CATScriptWriter._stringEncoderTab[i][0];
			break;
		    }
		}
	    }
	    strBuf.append(tmpChar);
	    nextChar();
	}
	nextChar();
	return strBuf.toString();
    }

    // Picks the overload with the lowest cost: missing trailing arguments and conversions add to it.
    public static Object[] GetMethodAndArgs(Object methodsHolder,
			     String methodNameToFind, Object[] methodArgs,
			     boolean isStatic) {
	Method oMeth = null;

    	Method[] methodsList;

    	// getMethods returns only public methods, inherited ones included; for a static search the
    	// holder is a Class and non-static methods are skipped.
    	if (isStatic)
    	    methodsList = ((Class)methodsHolder).getMethods();
    	else
    	    methodsList = methodsHolder.getClass().getMethods();

    	Object[] bestMatch = null;
    	int bestMatchSoFar = Integer.MAX_VALUE;

    	for (int i = 0; i < methodsList.length; i++) {
    	    if (methodsList[i].getName().equals(methodNameToFind)) {
    		if (!isStatic || Modifier.isStatic(methodsList[i].getModifiers())) {

    		    Class[] paramTypes = methodsList[i].getParameterTypes();

    		    // A method may have more parameters than supplied arguments; missing trailing ones
    		    // stay null and each costs 100, so one argument against three parameters starts at
    		    // 200.
    		    if (paramTypes.length >= methodArgs.length) {
    			boolean bValid = true;
    			int paramDiff = 100*(paramTypes.length - methodArgs.length);
    			Object[] fixedArgs = new Object[paramTypes.length];

    			for (int j = 0; j < methodArgs.length; j++) {
    			    // A null argument fits any parameter at no cost.
    			    if (methodArgs[j] == null)
    				fixedArgs[j] = null;
    			    else {
    				// Primitive parameters are matched through their wrapper; primitives other
    				// than int, boolean, float and char rule the method out.
    				Class clientClass = getNonPrimitiveClass(paramTypes[j]);
    				if (clientClass == null) {
    				    bValid = false;
    				    break;
    				}
    				// An exact instance costs 0, a constructor conversion 1 and a toString
    				// conversion 2, so with argument Integer 5, f(int) costs 0 and beats
    				// f(String), which costs 2.
    				if (clientClass.isInstance(methodArgs[j]))
				    fixedArgs[j] = methodArgs[j];
    				else {
    				    int[] charge = new int[1];
    				    charge[0] = 0;
    				    Object newVal = convert(methodArgs[j], clientClass, charge);
    				    if (newVal == null) {
    					bValid = false;
    					break;
    				    }
    				    fixedArgs[j] = newVal;
    				    paramDiff += charge[0];
    				}
    			    }
    			}

    			// Strict less-than keeps the earliest of equally cheap methods in the order
    			// getMethods returns them.
    			if (bValid && paramDiff < bestMatchSoFar) {
    			    bestMatchSoFar = paramDiff;
    			    bestMatch = new Object[] {methodsList[i], fixedArgs};
    			}
    		    }
    		}
    	    }
    	}

    	return bestMatch;
    }

    private static Object convert(Object originalObject, Class clientClass) {
	return convert(originalObject, clientClass, null);
    }

    /**
     * Converts a value to newClass and returns null whenever that is impossible; charge, if given,
     * collects the cost. Arrays convert element by element, so ["1","2"] to int[] calls new
     * Integer twice and costs 2.
     */
    private static Object convert(Object currentObject, Class newClass, int[] charge) {
	if (currentObject == null)
	    return null;

	if (newClass.isArray()) {
	    if (!currentObject.getClass().isArray())
		return null;
	    try {
		int arrayLen = Array.getLength(currentObject);
		Object newObject = Array.newInstance(newClass.getComponentType(),
						     arrayLen);
		for (int i = 0; i < arrayLen; i++) {
		    Object newElement = Array.get(currentObject, i);
		    if (newElement != null) {
			newElement = convert(newElement,
					     newClass.getComponentType(),
					     charge);
			if (newElement == null)
			    return null;
		    }
		    // Primitive component arrays are filled through typed setters, and other primitive
		    // component types fail the conversion.
		    if (newClass.getComponentType().isPrimitive()) {
			if (newClass.getComponentType() == Integer.TYPE)
			    Array.setInt(newObject, i,
					 ((Integer) newElement).intValue());
			else if (newClass.getComponentType() == Boolean.TYPE)
			    Array.setBoolean(newObject, i,
					     ((Boolean) newElement).booleanValue());
			else if (newClass.getComponentType() == Float.TYPE)
			    Array.setFloat(newObject, i,
					   ((Float) newElement).floatValue());
			else if (newClass.getComponentType() == Character.TYPE)
			    Array.setChar(newObject, i,
					  ((Character) newElement).charValue());
			else
			    return null;
		    } else {
			Array.set(newObject, i, newElement);
		    }
		}
		return newObject;
	    } catch (Exception e) {}
	    return null;
	}

	if (currentObject.getClass().isArray())
	    return null;

	Class newClassNonPrimitive = getNonPrimitiveClass(newClass);
	if (newClassNonPrimitive == null)
	    return null;

	if (newClassNonPrimitive.isInstance(currentObject)) {
	    return currentObject;
	}

	if (newClassNonPrimitive == (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)) {
	    if (charge != null)
		charge[0] += 2;
	    return currentObject.toString();
	}

	try {
	    // getConstructor needs an exact parameter type match with the source's runtime class; if
	    // the constructor throws, as new Integer("x") does, the result is null.
	    Constructor newObjectCstr = newClassNonPrimitive.getConstructor(currentObject.getClass());
	    if (charge != null) {
		charge[0] ++;
	    }
	    return newObjectCstr.newInstance(currentObject);
	} catch (Throwable e) {}
	return null;
    }

    /**
     * Maps int, boolean, float and char to their wrappers and returns null for other primitives,
     * which callers treat as incompatible; reference types pass through unchanged.
     */
    private static Class getNonPrimitiveClass(Class currentClass) {
	if (currentClass.isPrimitive()) {
	    if (currentClass == Integer.TYPE)
		return integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass;
	    if (currentClass == Boolean.TYPE)
		return booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass;
	    if (currentClass == Float.TYPE)
		return floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass;
	    if (currentClass == Character.TYPE)
		return characterClass == null ? (characterClass = loadClass("java.lang.Character")) : characterClass;
	    return null;
	}
	return currentClass;
    }

    /**
     * Saves the position before readUntil consumes the rest of the line, so the error reports
     * where parsing stopped while _curLine holds the whole offending line.
     */
    private void error(int errorNo, String s) throws CATScriptError {
	int oldLineNb = lineNb;
	int oldColumnNb = colNb;

	readUntil(NEWLINE_CHARSET);

	throw new CATScriptError(errorNo, s, oldLineNb, oldColumnNb, _curLine.toString());
    }

    /**
     * Like error, but wraps the underlying exception as the cause.
     */
    private void rethrow(String s, Throwable actualException) throws CATScriptError {
	int oldLineNb = lineNb;
	int oldColumnNb = colNb;

	readUntil(NEWLINE_CHARSET);

	throw new CATScriptError(actualException, s, oldLineNb, oldColumnNb, _curLine.toString());
    }


    /**
     * Prints each argument with its index and runtime class name, or NULL for a null array.
     */
    private void dumpArgs(Object[] args) {
	if (args == null) {
	    System.out.println("NULL");
	    return;
	}
	for (int i = 0; i < args.length; ++i)
	    System.out.println(" -" + i + ": " + args[i]
			       + (args[i] == null ? "" : " (" +
				  args[i].getClass().getName() + ")"));
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lazy class
     * initializers inside expressions need no try block.
     */
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError (e.getMessage());
	}
    }

}
