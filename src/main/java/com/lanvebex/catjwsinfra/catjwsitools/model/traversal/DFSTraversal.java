/*
 * Walks a model tree depth-first from any visitable element, handing each element to a caller's
 * visitor with parents before children, and lets an optional filter drop elements. traverse stores
 * the visitor and filter in fields, then gives the start element this traversal as its visitor.
 * Each visit method checks the filter, forwards to the stored visitor and then sends itself into
 * the element's children. A model's types, exceptions and interfaces are walked in that order;
 * interfaces descend to methods and then parameters, structure types descend to fields, and every
 * other kind is a leaf. Rejecting an interface, method or structure type also skips everything
 * beneath it.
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

import java.util.Iterator;
import java.util.List;

/**
 * The two fields make an instance hold one traversal at a time: a nested or concurrent traverse
 * call on the same instance replaces the visitor and filter of the walk in progress.
 */
public class DFSTraversal extends VisitorBase implements IVisitorTraveral {
    /**
     * Same as the three-argument form with no filter, so every element reaches the visitor.
     */
    public void traverse(IVisitable object, IVisitor visitor)
            throws CompilerException {
        m_visitor = visitor;
        // Resetting to null matters when an instance is reused; otherwise a filter from an earlier
        // filtered traverse would still apply.
        m_filter = null;
        // The start element receives this traversal rather than the caller's visitor, so its
        // callback goes through the filtering methods below.
        object.acceptVisitor(this);
    }

    public void traverse(IVisitable object, IVisitor visitor,
            IModelFilter filter) throws CompilerException {
        m_visitor = visitor;
        m_filter = filter;
        object.acceptVisitor(this);
    }

    public void visitModel(IModel iModel) throws CompilerException {
        // A null filter accepts everything; otherwise the filter alone decides whether the visitor
        // sees this element.
        if (m_filter == null || m_filter.acceptElement(iModel)) {
            // A CompilerException from the visitor propagates out of traverse and ends the walk,
            // so later siblings are never visited.
            m_visitor.visitModel(iModel);
        }
        // Types, exceptions and interfaces are traversed even when the model itself is filtered out
        Iterator it;
        IVisitable current;
        // The update clause runs after the body assigns current, so each element is assigned first
        // and then visited; an empty list skips both steps.
        for (it = iModel.getTypes().iterator(); it.hasNext(); current
                .acceptVisitor(this))
            current = (IVisitable) it.next();

        for (it = iModel.getExceptions().iterator(); it.hasNext(); current
                .acceptVisitor(this))
            current = (IVisitable) it.next();

        // Interfaces come last, so a visitor sees all types and exceptions before any interface.
        for (it = iModel.getInterfaces().iterator(); it.hasNext(); current
                .acceptVisitor(this))
            current = (IVisitable) it.next();

    }

    public void visitInterface(IInterface iInterface) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iInterface)) {
            // The visitor is called before the loop, so it sees the interface before its methods;
            // a rejected interface's methods are never reached, even if the filter would accept
            // them.
            m_visitor.visitInterface(iInterface);
            List methods = iInterface.getMethods();
            int length = methods.size();
            for (int i = 0; i < length; i++)
                ((IVisitable) methods.get(i)).acceptVisitor(this);

        }
    }

    public void visitMethod(IMethod iMethod) throws CompilerException {
        // Example: a filter rejecting method m keeps all of m's parameters from the visitor, while
        // sibling methods are still walked.
        if (m_filter == null || m_filter.acceptElement(iMethod)) {
            m_visitor.visitMethod(iMethod);
            List parameters = iMethod.getParameters();
            int length = parameters.size();
            for (int i = 0; i < length; i++)
                ((IVisitable) parameters.get(i)).acceptVisitor(this);

        }
    }

    public void visitParameter(IParameter iParameter) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iParameter))
            m_visitor.visitParameter(iParameter);
    }

    /**
     * Plain types are leaves, so only the element itself is forwarded.
     */
    public void visitType(IType iType) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iType))
            m_visitor.visitType(iType);
    }

    public void visitStructureType(IStructureType iStructureType)
            throws CompilerException {
        // Same pruning as for interfaces: fields are walked only when the structure type is
        // accepted.
        if (m_filter == null || m_filter.acceptElement(iStructureType)) {
            m_visitor.visitStructureType(iStructureType);
            List fields = iStructureType.getFields();
            int length = fields.size();
            for (int i = 0; i < length; i++)
                ((IVisitable) fields.get(i)).acceptVisitor(this);

        }
    }

    public void visitField(IField iField) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iField))
            m_visitor.visitField(iField);
    }

    /**
     * Array and replica types are forwarded without descending into anything.
     */
    public void visitArrayType(IArrayType iArrayType) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iArrayType))
            m_visitor.visitArrayType(iArrayType);
    }

    public void visitReplicaType(IReplicaType iReplicaType)
            throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iReplicaType))
            m_visitor.visitReplicaType(iReplicaType);
    }

    public void visitException(IException iException) throws CompilerException {
        if (m_filter == null || m_filter.acceptElement(iException))
            m_visitor.visitException(iException);
    }

    /**
     * Both fields are set by traverse; calling a visit method before any traverse leaves m_visitor
     * null, and the forward then throws NullPointerException.
     */
    IVisitor m_visitor;
    IModelFilter m_filter;
}
