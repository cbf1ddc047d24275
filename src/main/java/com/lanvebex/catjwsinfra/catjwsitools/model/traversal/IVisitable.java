/*
 * Anything a traversal can start from or descend into; DFSTraversal passes itself here.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model.traversal;

import com.lanvebex.catjwsinfra.catjwsitools.frontend.CompilerException;

public interface IVisitable {
    public abstract void acceptVisitor(IVisitor iVisitor)  throws CompilerException;
}
