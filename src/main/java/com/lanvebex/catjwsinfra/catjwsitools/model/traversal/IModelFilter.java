/*
 * Predicate deciding which model elements a traversal hands to its visitor.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model.traversal;

import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;

public interface IModelFilter {
    public boolean acceptElement(IModelElement iModelElement);
}
