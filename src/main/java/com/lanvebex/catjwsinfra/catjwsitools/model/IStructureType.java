package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.List;

public interface IStructureType extends IType {

    /**
     * Returns an ordered list of fields.
     * @return
     */
    List getFields();

}
