/*
 * Adapts a uddi4j SharedRelationships element to ISharedRelationships. It returns the direction
 * string unchanged and converts the keyed reference vector through Converter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.ISharedRelationships;

import java.util.Vector;

import org.uddi4j.response.SharedRelationships;

public class SharedRelationshipsAdaptor implements ISharedRelationships {
    SharedRelationships _sharedRelationships;

    SharedRelationshipsAdaptor(SharedRelationships sharedRelationships) {
        _sharedRelationships = sharedRelationships;
    }

    public String getDirection() {
        return _sharedRelationships.getDirection();
    }

    /**
     * The interface calls these key references; they come from the library's keyed reference
     * vector.
     */
    public Vector getKeyReferences() {
        return Converter.fromKeyedReferences(_sharedRelationships.getKeyedReferenceVector());
    }
}
