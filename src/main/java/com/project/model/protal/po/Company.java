/*
 * Serializable bean of seven string fields, all null until set; only name, address and serverUrl
 * have setters.
 */
package com.project.model.protal.po;

import java.io.Serializable;

/**
 * Nullable holder of the company fields this app reads. serverUrl is the company server's host.
 */
public class Company  implements Serializable {


     private static final long serialVersionUID = -7220317605629480117L;

     private String companyName;

     private String businessLicence;

     private String address;

     private String head;

     private String headTel;

     private String admin;

     private String serverUrl;

    public Company() {
    	super();
    }

    public void setCompanyName( String companyName )
    {
        this.companyName = companyName;
    }

    public String getCompanyName()
    {
        return this.companyName;
    }

    /**
     * businessLicence, head, headTel and admin have getters only; nothing in this class assigns
     * them, so a new Company returns null for each.
     */
    public String getBusinessLicence()
    {
        return this.businessLicence;
    }

    public void setAddress( String address )
    {
        this.address = address;
    }

    public String getAddress()
    {
        return this.address;
    }

    public String getHead()
    {
        return this.head;
    }

    public String getHeadTel()
    {
        return this.headTel;
    }

    public String getAdmin()
    {
        return this.admin;
    }

    public void setServerUrl( String serverUrl )
    {
        this.serverUrl = serverUrl;
    }

    /**
     * Returned exactly as stored, with no scheme or port added and no check of its form.
     */
    public String getServerUrl()
    {
        return this.serverUrl;
    }
}
