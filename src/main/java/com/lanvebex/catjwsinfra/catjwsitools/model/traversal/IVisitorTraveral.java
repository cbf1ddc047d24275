/*
 * Contract for walking from a visitable element and reporting the elements it reaches to a
 * visitor.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model.traversal;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;

public interface IVisitorTraveral {
    public abstract void traverse(IVisitable iVisitable, IVisitor iVisitor) throws CompilerException;
}
