package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.List;

public interface IInterface extends IModelElement {


    /**
     * Returns this interface's model.
     * @return
     */
    IModel getModel();

    /**
     * Methods in interface order.
     */
    List getMethods();

}
