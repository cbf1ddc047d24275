/*
 * Adapts a uddi4j InstanceDetails to IInstanceDetail. Descriptions and the overview document pass
 * through Converter in both directions on every get and set. Instance parameters are mapped
 * between a plain String and the library's InstanceParms element.
 */
package com.lanvebex.uddiibm;

import com.lanvebex.uddiitf.IInstanceDetail;
import com.lanvebex.uddiitf.IOverviewDoc;

import java.util.Vector;

import org.uddi4j.datatype.OverviewDoc;
import org.uddi4j.datatype.binding.InstanceDetails;
import org.uddi4j.datatype.binding.InstanceParms;

public class InstanceDetailAdaptor implements IInstanceDetail {
    InstanceDetails _instanceDetail;

    InstanceDetailAdaptor(InstanceDetails instanceDetail) {
        _instanceDetail = instanceDetail;
    }

    public Vector getDescriptions() {
        return Converter.fromDescriptions(_instanceDetail.getDescriptionVector());
    }

    /**
     * The converted vector replaces the whole description list; it is not merged with what was
     * there.
     */
    public void setDescriptions(Vector descriptions) {
        Vector v = Converter.toDescriptions(descriptions);
        _instanceDetail.setDescriptionVector(v);
    }

    public IOverviewDoc getOverviewDoc() {
        return Converter.fromOverviewDoc(_instanceDetail.getOverviewDoc());
    }

    public void setOverviewDoc(IOverviewDoc overviewDoc) {
        OverviewDoc ov = Converter.toOverviewDoc(overviewDoc);
        _instanceDetail.setOverviewDoc(ov);
    }

    /**
     * A missing InstanceParms element reads as null rather than as an empty string.
     */
    public String getInstanceParams() {
        InstanceParms instanceParms = _instanceDetail.getInstanceParms();
        if (instanceParms == null)
            return null;
        else
            return instanceParms.getText();
    }

    public void setInstanceParams(String instanceParams) {
        // Null clears the element instead of creating one with null text, so a following
        // getInstanceParams returns null. Any non-null string, including an empty one, creates a
        // new element.
        InstanceParms instanceParms = instanceParams != null ? new InstanceParms(instanceParams) : null;
        _instanceDetail.setInstanceParms(instanceParms);
    }

}
