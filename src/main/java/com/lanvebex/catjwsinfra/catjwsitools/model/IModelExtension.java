/*
 * Defines the string keys that label extensions attached to model elements, plus the accessors
 * linking an extension to its key and its element. Keys are grouped by output: Java, COM,
 * WSDL/schema/UDDI/descriptor, C++, JNI, test and CAA docs. Most keys are dotted, with
 * header/source pairs ending in ".h" and ".cpp".
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

public interface IModelExtension {

    // constants for extension identifiers
    String JAVA_TYPE_EXTENSION = "java.type";
    /**
     * Keys are compared as strings, so each must stay distinct from every other key here.
     */
    String JAVA_V5LOCATION_EXTENSION = "java.v5location";
    String JAVA_FILE_EXTENSION = "java.file";
    String COM_TYPE_EXTENSION = "com.type";
    String COM_INTERFACE_EXTENSION = "com.interface";
    String COM_TIE_EXTENSION = "com.tie";
    String COM_PROXYH_EXTENSION = "com.proxy.h";
    String COM_PROXYCPP_EXTENSION = "com.proxy.cpp";
    String COM_STUBH_EXTENSION = "com.stub.h";
    String COM_STUBCPP_EXTENSION = "com.stub.cpp";
    String COM_BEANH_EXTENSION = "com.bean.h";
    String COM_BEANCPP_EXTENSION = "com.bean.cpp";
    String COM_BEANARRAY_H_EXTENSION = "com.bean.array.h";
    String COM_BEANARRAY_CPP_EXTENSION = "com.bean.array.cpp";
    String WSDL_EXTENSION = "wsdl";
    String SCHEMA_EXTENSION = "schema";
    String UDDI_EXTENSION = "uddi";
    String DESCRIPTOR_EXTENSION = "descriptor";
    String CPP_HEADER_EXTENSION = "cpp.header";
    String CPP_CPP_EXTENSION = "cpp.cpp";
    String CPP_TYPE_EXTENSION = "cpp.type";
    String CPP_TIE_EXTENSION = "cpp.tie";
    /**
     * JNI keys mirror the COM layout of proxy, stub and bean header/source pairs, plus a Java
     * stub.
     */
    String JNI_PROXYH_EXTENSION = "jni.proxy.h";
    String JNI_PROXYCPP_EXTENSION = "jni.proxy.cpp";
    String JNI_STUBH_EXTENSION = "jni.stub.h";
    String JNI_STUBCPP_EXTENSION = "jni.stub.cpp";
    String JNI_STUBJAVA_EXTENSION = "jni.stub.java";
    String JNI_BEANH_EXTENSION = "jni.bean.h";
    String JNI_BEANCPP_EXTENSION = "jni.bean.cpp";
    String JNI_BEANARRAY_H_EXTENSION = "jni.bean.array.h";
    String JNI_BEANARRAY_CPP_EXTENSION = "jni.bean.array.cpp";
    /**
     * Unlike the other JNI keys, this one has no dot, so matching on the "jni." prefix does not
     * find it.
     */
    String JNI_TYPE_EXTENSION = "jnitype";
    /**
     * Keys for the generated test header, source, implementation and shell outputs.
     */
    String TST_H_EXTENSION = "tst.h";
    String TST_CPP_EXTENSION = "tst.cpp";
    String TST_IMPLH_EXTENSION = "tst.impl.h";
    String TST_IMPLCPP_EXTENSION = "tst.impl.cpp";
    String TST_SHELL_EXTENSION = "tst.shell";
    String CAADOC_EXTENSION = "caadoc";

    /**
     * Returns the extension's identifier.
     * @return
     */
    String getExtensionIdentifier();

    /**
     * Returns the model element to which this extension is attached.
     * @return
     */
    IModelElement getModelElement();

}
