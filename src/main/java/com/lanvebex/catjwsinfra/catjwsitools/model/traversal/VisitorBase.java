/*
 * Default visitor in which each method only writes a trace line naming the element, and only when
 * the intTrace channel is activated; otherwise each method does nothing. Subclasses can override
 * just the element kinds they care about and keep this trace-only behavior for the rest, so they
 * need not implement all ten IVisitor methods themselves. DFSTraversal extends it but overrides
 * all ten, putting its own filtering and recursion in their place.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model.traversal;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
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

/**
 * Declared abstract even though every method has a body, so it can only be used through a
 * subclass.
 */
public abstract class VisitorBase implements IVisitor {
    public VisitorBase() {
    }

    /**
     * The isActivated check comes first, so the StringBuffer and the getName call are skipped when
     * tracing is off; with tracing on, a model named Orders prints "visitModel Orders".
     */
    public void visitModel(IModel model) throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitModel ")).append(model.getName())
                    .toString());
    }

    public void visitInterface(IInterface iinterface) throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitInterface ")).append(iinterface
                    .getName()).toString());
    }

    public void visitMethod(IMethod imethod) throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitMethod ")).append(imethod.getName())
                    .toString());
    }

    public void visitParameter(IParameter iparameter)
            throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitParameter ")).append(iparameter
                    .getName()).toString());
    }

    /**
     * With tracing off a null element passes silently; with tracing on, getName on it throws
     * NullPointerException, and the same holds for every method here.
     */
    public void visitType(IType itype) throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitType "))
                    .append(itype.getName()).toString());
    }

    /**
     * Fields are not visited here; an overriding subclass that wants them must walk getFields
     * itself, as DFSTraversal does.
     */
    public void visitStructureType(IStructureType structuretype)
            throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitStructureType ")).append(
                    structuretype.getName()).toString());
    }

    public void visitField(IField field) throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitField "))
                    .append(field.getName()).toString());
    }

    public void visitArrayType(IArrayType iarraytype)
            throws CompilerException {
        if (MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitArrayType ")).append(iarraytype
                    .getName()).toString());
    }

    public void visitReplicaType(IReplicaType ireplicatype) throws CompilerException
    {
        if(MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitReplicaType ")).append(ireplicatype.getName()).toString());
    }

    /**
     * Prints, for example, "visitException Fault" for an exception named Fault, and has no other
     * effect.
     */
    public void visitException(IException iexception) throws CompilerException
    {
        if(MainUtils.intTrace.isActivated())
            MainUtils.intTrace.println((new StringBuffer("visitException ")).append(iexception.getName()).toString());
    }
}
