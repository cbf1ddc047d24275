package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

public interface IModelElement {

    // the integer constants for the various CAA API levels
    int CAA_L0 = 0;
    /**
     * Code checking "level >= CAA_L0" leaves out only internal elements, since internal is the
     * sole negative value.
     */
    int CAA_L1 = 1;
    int CAA_INTERNAL = -1;

    // the name of the tag for control between different CAA API levels
    String CAA_TAG = "CAA2Level";

    /**
     * Returns the qualified name of this model element.
     * @return
     */
    QName getName();

    /**
     * Returns a simple, plain text documentation description for this model
     * element or <code>null</code> if there is no documentation for the
     * element.
     * @return
     */
    String getDocumentation();

    /**
     * Returns an ordered list of documentation paragraphs or <code>null</code>
     * if there is no additonal documentation for the element.
     * @return
     */
    List getAdditionalDocumentation();


    /**
     * Returns all types directly or indirectly referenced by this type. In
     * particular, all fields (regardless of their types) of the given type,
     * the element type of the given array type and, recursively, all their
     * elements. Each type is listed at most once, even if it is referenced
     * multiple times. May return an empty set of types, but will not return a
     * <code>null</code> reference.
     * @return
     */
    Set getTypes();

    /**
     * Returns all types directly referenced by this type and its fields.
     * May return an empty set of types, but will not return a
     * <code>null</code> reference.
     * @return
     */
    Set getDirectTypes();

    /**
     * get the model extension bound to this element and corresponding to
     * the given key name. This key is an identifier designing the tield
     * extended. These key names are defined is the IModelExtension as static data
     * @param extKeyName
     * @return
     */
    IModelExtension getExtension(String extKeyName);

    /**
     * Get the list of the extended fields relative to this element
     * @return
     */
    List getExtensions();

    /**
     * Add a new extension to this model element
     * @param extensionIdentifier
     * @param extension
     */
    void addExtension(String extensionIdentifier, Object extension);



    /**
     * Returns the model element's CAA level:
     * <ul>
     * <li><code>CAA_L0</code> indicates inclusion in the CAA L0 API.
     * <li><code>CAA_L1</code> indicates inclusion in the CAA L1 API.
     * <li><code>CAA_INTERNAL</code> indicates exclusion from any API.
     * </ul>
     */
    int getCaaLevel();

}
