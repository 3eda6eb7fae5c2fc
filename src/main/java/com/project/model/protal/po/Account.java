/*
 * Plain serializable bean with five string fields, each null until set.
 */
package com.project.model.protal.po;

import java.io.Serializable;

/**
 * Nullable holder of the account fields this app reads.
 */
public class Account  implements Serializable {


     private static final long serialVersionUID = -6432684773434405514L;

     private String accountId;

     private String accountName;

     private String fullName;

     private String accountTypeId;

     private String companyId;

    public Account() {
    	super();
    }

    public void setAccountId( String accountId )
    {
        this.accountId = accountId;
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public void setAccountName( String accountName )
    {
        this.accountName = accountName;
    }

    public String getAccountName()
    {
        return this.accountName;
    }

    public void setFullName( String fullName )
    {
        this.fullName = fullName;
    }

    public String getFullName()
    {
        return this.fullName;
    }

    /**
     * Only a getter exists for accountTypeId; no code in this class assigns it, so a freshly
     * constructed Account always returns null here.
     */
    public String getAccountTypeId()
    {
        return this.accountTypeId;
    }

    public void setCompanyId( String companyId )
    {
        this.companyId = companyId;
    }

    /**
     * AccountExt carries a Company object and a name next to this id; nothing here keeps them
     * consistent with each other.
     */
    public String getCompanyId()
    {
        return this.companyId;
    }
}
