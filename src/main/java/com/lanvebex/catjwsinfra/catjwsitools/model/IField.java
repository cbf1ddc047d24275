/*
 * Model view of a structure field: type, owner, attribute marshalling.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

public interface IField extends IModelElement {


    IType getType();

    IStructureType getStructure();

    boolean marshalAsAttribute();

}
