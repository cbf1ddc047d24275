/*
 * Collects what a parse of one source file produces: parameter name lists and comments for each
 * method, keyed by a unique method name, plus the file's imports. The parser fills it through the
 * package-private add methods, and callers read it through the public getters. getQualifiedName
 * resolves a short type name in two steps. It first checks explicit imports and the built-in
 * entries. It then tries each wildcard-imported package with Class.forName and caches any hit, so
 * later lookups skip the class loading.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser;

import com.lanvebex.catjsystem.CATTrace;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ParserResult {
    private static final CATTrace _intTrace = CATTrace.getTrace("JavaParserInternal");

	/**
	 * Seeded in the constructor with the primitive names mapped to themselves plus String and
	 * Object, and later also caches names resolved through wildcard packages.
	 */
	private Map/*<String,String>*/ _importedClassMap = new HashMap(); // Maps the unqualified class names of imported classes with their fully qualified names
    /**
     * Starts with java.lang, so unimported java.lang types can still be resolved through
     * Class.forName.
     */
    private Set _importedPackageSet  = new HashSet(); // Keeps the imported packages (with .*)
    private Map _commentsMap = new HashMap(); // Maps method unique names with their comments 
    private Map _paramNamesMaps = new HashMap(); // Maps method names with their list of formal parameter names

    private File _file;   // source file corresponding to this parse result

    public ParserResult(File file) {
    	this._importedPackageSet.add("java.lang");
        //
        // Fill explictly the default imports (map simple types to their fully qualified names)
        //
        this._importedClassMap.put("boolean", "boolean");
        this._importedClassMap.put("byte", "byte");
        this._importedClassMap.put("short", "short");
        this._importedClassMap.put("int", "int");
        this._importedClassMap.put("long", "long");
        this._importedClassMap.put("float", "float");
        this._importedClassMap.put("double", "double");
        this._importedClassMap.put("String", "java.lang.String");
        this._importedClassMap.put("Object", "java.lang.Object");
        this._file = file;
    }

    public File getFile() {
    	return this._file;
    }

    /**
     * Returns null when no method with that unique name was recorded.
     */
    public List getParameterNames(String uniqueMethodName) {
        return (List) _paramNamesMaps.get(uniqueMethodName);
    }

    public String getComment(String uniqueMethodName) {
        return (String) _commentsMap.get(uniqueMethodName);
    }

    public String toString() {
        return "[ file = " + _file + "\n" +
        	   "methods = " + _paramNamesMaps + "\n" +
                "comments = " + _commentsMap + "]";
    }

    /**
     * A later call with the same unique name replaces the earlier list.
     */
    void addParameterNames(String uniqueMethodName, List names) {
        if (_intTrace.isActivated()) _intTrace.println("addParameterNames(" + uniqueMethodName + "," + names +")");
        _paramNamesMaps.put(uniqueMethodName, names);
    }

	void addComment(String uniqueMethodName, String comment) {
        if (_intTrace.isActivated()) _intTrace.println("addComment(" + uniqueMethodName + "," + comment +")");
        _commentsMap.put(uniqueMethodName, comment);
    }

    void addImport(String className) {
        if (_intTrace.isActivated()) _intTrace.println("addImport(" + className + ")");
        //
        // Split the fully qualified class names into package / unqualified class name (except imports of the form a.b.*;)
        //
        int p = className.lastIndexOf(".*");
        if (p != -1) {
            _importedPackageSet.add(className.substring(0, p));
        }
        else {
            String shortName = className.substring(className.lastIndexOf(".")+1);
            // A second import with the same short name overwrites the first.
            _importedClassMap.put(shortName, className);
        }
    }
    
    String getQualifiedName(String className) {
        // Any name containing a dot is treated as already qualified and returned unchanged.
        if (className.indexOf('.') != -1) return className;
        String qualifiedName = (String)_importedClassMap.get(className);
        if (qualifiedName == null) {
            Class c = null;
            // Stops at the first package where the class loads; if several match, the HashSet
            // iteration order decides which wins.
            for (Iterator iter = _importedPackageSet.iterator(); c == null && iter.hasNext();) {
                String pkg = (String) iter.next();
                qualifiedName = pkg + '.' + className;
                try {
                    c = Class.forName(qualifiedName);
                } catch (ClassNotFoundException e) {
                    // A miss is only traced, and the loop moves on to the next package.
                    _intTrace.printStackTrace(e);
                }
                if (c != null) {
                    _importedClassMap.put(className, qualifiedName);
                }
            }
            // Clears the last attempted package.Name so the fallback below applies.
            if (c == null) qualifiedName = null;
        }
        // Unresolved names come back as given: Foo with no import and no loadable java.lang.Foo
        // returns Foo.
        if (qualifiedName == null) qualifiedName = className;
        if (_intTrace.isActivated()) _intTrace.println("getQualifiedName(" + className + ") = " + qualifiedName);
        return qualifiedName;
    }
}
