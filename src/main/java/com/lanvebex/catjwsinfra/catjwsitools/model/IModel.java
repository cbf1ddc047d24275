package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.Set;

public interface IModel extends IModelElement {


    /**
     * Interfaces of the model, unordered.
     */
    Set getInterfaces();

    /**
     * The set of method exceptions defined by this model.
     * @return
     */
    Set getExceptions();

}
