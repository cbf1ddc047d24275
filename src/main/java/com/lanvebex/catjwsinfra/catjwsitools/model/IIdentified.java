package com.lanvebex.catjwsinfra.catjwsitools.model;

/**
 * Implemented by objects that are assigned a number.
 */
public interface IIdentified {

    /**
     * The number assigned to this object.
     */
    int getIdentifier();

}
