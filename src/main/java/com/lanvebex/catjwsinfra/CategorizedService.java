/*
 * Pairs a directory ServiceInfo with on-demand lookups. getProxy asks CATServiceManager for the
 * service by its id on every call, and getCategories rebuilds a name-to-value table from the
 * service's categorization entries each time; toString uses both the id and that table.
 */
package com.lanvebex.catjwsinfra;

import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.util.Hashtable;

/** 
 * A service together with its categories.
 */
public class CategorizedService {

    private ServiceInfo _service;

    CategorizedService(ServiceInfo service) {
        this._service = service;
    }

    public String getId() {
        return _service.getServiceId();
    }

    /** 
     * @return proxy on service.
     */
    public Object getProxy() {
        return CATServiceManager.getInstance().findService(this._service.getServiceId());
    }

    public Hashtable getCategories() {
        Hashtable categories = new Hashtable();
        CategorizationInfo[] cats = this._service.getCategorization();
        if (cats != null) {
            for (int i = 0; i < cats.length; i++) {
                if (cats[i] != null) {
                    // Null entries are skipped, and a repeated name keeps the last value; a null
                    // name or value makes Hashtable.put throw NullPointerException.
                    categories.put(cats[i].getName(), cats[i].getValue());
                }
            }
        }
        return categories;
    }

    public String toString() {
        return "[CategorizedService: " + this.getId() + " " + this.getCategories() + "]";
    }
    
}
