/*
 * Presents a uddi4j RelatedBusinessesList response as IRelatedBusinessesList. The operator and
 * truncated flag are read directly, and the related business infos are converted through
 * Converter.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IRelatedBusinessesList;

import java.util.Vector;

import org.uddi4j.response.RelatedBusinessesList;

public class RelatedBusinessesListAdaptor implements IRelatedBusinessesList {
    RelatedBusinessesList _relatedBusinessesList;
    
    RelatedBusinessesListAdaptor(RelatedBusinessesList relatedBusinessesList){
        _relatedBusinessesList = relatedBusinessesList;
    }

    public String getOperator(){
        return _relatedBusinessesList.getOperator();
    }

    /**
     * getTruncatedBoolean gives callers a boolean instead of the attribute's string form.
     */
    public boolean getTruncated(){
        return _relatedBusinessesList.getTruncatedBoolean();
    }

    public Vector getRelatedBusinessInfos(){
        return Converter.fromRelatedBusinessInfos(_relatedBusinessesList.getRelatedBusinessInfos());
    }
    
}
