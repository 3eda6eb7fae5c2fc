/*
 * Serializable bean with no fields; an instance carries only its class identity.
 */
package com.project.model.protal.po;

import java.io.Serializable;

/**
 * Only named in service signatures; no field is read by this app.
 */
public class AccountInfo  implements Serializable {


     private static final long serialVersionUID = -1171376873950776066L;

    public AccountInfo() {
    	super();
    }
}
