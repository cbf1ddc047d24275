/*
 * Callbacks for each kind of model element, one method per kind. DFSTraversal forwards each
 * element its filter accepts to the matching method, and any CompilerException thrown stops the
 * walk.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model.traversal;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

public interface IVisitor {
    /**
     * Under DFSTraversal this comes before any of the model's types, exceptions or interfaces.
     */
    public abstract void visitModel(IModel iModel) throws CompilerException;

    public abstract void visitInterface(IInterface iInterface) throws CompilerException;

    /**
     * Called before the method's parameters, and not called at all for methods of a rejected
     * interface.
     */
    public abstract void visitMethod(IMethod iMethod) throws CompilerException;

    public abstract void visitParameter(IParameter iParameter) throws CompilerException;

    public abstract void visitField(IField iField) throws CompilerException;

    public abstract void visitException(IException iException) throws CompilerException;

    public abstract void visitType(IType iType) throws CompilerException;

    /**
     * Called before the structure's fields, which then arrive through visitField.
     */
    public abstract void visitStructureType(IStructureType iStructureType) throws CompilerException;

    public abstract void visitArrayType(IArrayType iArrayType) throws CompilerException;

    public abstract void visitReplicaType(IReplicaType iReplicaType) throws CompilerException;
}
