package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.Set;

public
interface IException extends IModelElement {


    /**
     * Returns this exception's type.
     * @return
     */
    IType getType();

    /**
     * Methods that declare this exception.
     */
    Set getMethods();

}
