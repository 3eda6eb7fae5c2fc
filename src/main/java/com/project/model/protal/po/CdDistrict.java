/*
 * Serializable bean with no fields; an instance carries only its class identity.
 */
package com.project.model.protal.po;

import java.io.Serializable;

/**
 * Only named in service signatures; no field is read by this app.
 */
public class CdDistrict  implements Serializable {


     private static final long serialVersionUID = 9107495010712693900L;

    public CdDistrict() {
    	super();
    }
}
