/*
 * Adapts a uddi4j RelatedBusinessInfo to IRelatedBusinessInfo. Its single name and single
 * description string become one-element vectors, so they can go through the same Converter methods
 * used for lists.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IRelatedBusinessInfo;
import com.lanvebex.uddiitf.ISharedRelationships;

import java.util.Vector;

import org.uddi4j.datatype.Description;
import org.uddi4j.response.RelatedBusinessInfo;

public class RelatedBusinessInfoAdaptor implements IRelatedBusinessInfo {
    RelatedBusinessInfo _info;

    RelatedBusinessInfoAdaptor(RelatedBusinessInfo info) {
        _info = info;
    }

    public String getBusinessKey() {
        return _info.getBusinessKey();
    }

    public Vector getNames() {
        // The vector handed to Converter holds exactly one element, the wrapped info's name, even
        // when that name is null.
        Vector v = new Vector();
        v.addElement(_info.getName());
        return Converter.fromNames(v);
    }

    public Vector getDescriptions() {
        // A Description is built from the plain string with no language, so any language on the
        // original description is not carried over. The resulting vector always holds one element.
        Description description = new Description(_info.getDescriptionString());
        Vector v = new Vector();
        v.addElement(description);
        return Converter.fromDescriptions(v);
    }

    public ISharedRelationships getSharedRelationShips() {
        return Converter.fromSharedRelationships(_info.getSharedRelationships());
    }

}
