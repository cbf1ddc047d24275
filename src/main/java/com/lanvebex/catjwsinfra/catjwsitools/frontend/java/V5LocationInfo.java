package com.lanvebex.catjwsinfra.catjwsitools.frontend.java;

import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelExtension;

/**
 * Java extension offering informations about the V5 location in the project hierarchy.
 * 
 **/
public class V5LocationInfo implements IModelExtension {
    /**
     * The module's name.
     **/
    String _moduleName;

    /**
     * The framework name.
     **/
    String _frameworkName;

    /**
     * The model element this extension is attached to.
     **/
    IModelElement _element;

    /**
     * The framework name and the module name should not be null.
     **/
    public V5LocationInfo(String frameworkName, String moduleName, IModelElement element) {
        _frameworkName = frameworkName;
        _moduleName = moduleName;
        _element = element;
    }

    public String getModuleName() {
        return _moduleName;
    }

    public String getFrameworkName() {
        return _frameworkName;
    }

    public String toString() {
        // If _frameworkName is null, the StringBuffer constructor throws. For example, a framework
        // "Fw" and module "PublicInterfaces" give "Fw/PublicInterfaces".
        final StringBuffer buffer = new StringBuffer(_frameworkName);
        if (buffer != null) {
            buffer.append("/");
            buffer.append(_moduleName);
        }
        return buffer.toString();
    }

    public java.lang.String getExtensionIdentifier() {
        // This must equal the key under which JavaFrontend adds this extension.
        return "java.v5location";
    }

	public IModelElement getModelElement() {
		return _element;
	}
}
