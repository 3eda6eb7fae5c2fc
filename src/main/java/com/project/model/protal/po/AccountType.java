/*
 * Serializable record of an account type: id, name, description, creation timestamp and a deletion
 * flag. It is exposed through plain getters and setters that do no validation.
 */
package com.project.model.protal.po;

import java.io.Serializable;
import java.sql.Timestamp;

public class AccountType  implements Serializable {

     private static final long serialVersionUID = -6345047069093310068L;

	private String accountTypeId;

     private String accountTypeName;

     private String descs;

     /**
      * java.sql.Timestamp keeps nanosecond precision beyond what java.util.Date holds.
      */
     private Timestamp createDate;

     /**
      * This is an Integer rather than a boolean, so null means unset; the class assigns no meaning
      * to specific values.
      */
     private Integer isDel;

    public AccountType() {
    	super();
    }

    /**
     * Sets only the id; the rest remain null until set.
     */
    public AccountType( String accountTypeId ) {
    	super();
        this.accountTypeId = accountTypeId;
    }

    public void setAccountTypeId( String accountTypeId )
    {
        this.accountTypeId = accountTypeId;
    }

    public String getAccountTypeId()
    {
        return this.accountTypeId;
    }

    public void setAccountTypeName( String accountTypeName )
    {
        this.accountTypeName = accountTypeName;
    }

    public String getAccountTypeName()
    {
        return this.accountTypeName;
    }

    public void setDescs( String descs )
    {
        this.descs = descs;
    }

    public String getDescs()
    {
        return this.descs;
    }

    public void setCreateDate( Timestamp createDate )
    {
        this.createDate = createDate;
    }

    public Timestamp getCreateDate()
    {
        return this.createDate;
    }

    public void setIsDel( Integer isDel )
    {
        this.isDel = isDel;
    }

    public Integer getIsDel()
    {
        return this.isDel;
    }

}
