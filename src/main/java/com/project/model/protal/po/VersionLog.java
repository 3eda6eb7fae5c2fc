/*
 * Serializable bean holding a single log text; logContent is null until setLogContent is called.
 */
package com.project.model.protal.po;

import java.io.Serializable;

/**
 * Nullable holder of one version log entry.
 */
public class VersionLog  implements Serializable {


     private static final long serialVersionUID = -6897048238033802788L;

     private String logContent;

    public VersionLog() {
    	super();
    }

    public void setLogContent( String logContent )
    {
        this.logContent = logContent;
    }

    /**
     * Returned as stored; a null entry is not filtered here.
     */
    public String getLogContent()
    {
        return this.logContent;
    }
}
