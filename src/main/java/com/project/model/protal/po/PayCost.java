/*
 * Serializable record of a payment by a company: payment type, amount, payment date and expiry
 * date. Its plain accessors do no validation, and it has no toString, equals or hashCode.
 */
package com.project.model.protal.po;

import java.io.Serializable;
import java.util.Date;

public class PayCost  implements Serializable {

     private static final long serialVersionUID = 6342685705836106345L;

	private String payCostId;

     private String companyId;

     /**
      * This is a numeric code; the class assigns no meaning to its values and accepts null.
      */
     private Integer payType;

     /**
      * This is an Integer, so the amount is a whole number in a unit the class does not name, at
      * most Integer.MAX_VALUE.
      */
     private Integer amountMoney;

     /**
      * This is independent of payDate; nothing here derives one date from the other.
      */
     private Date expireDate;

     private Date payDate;

    public PayCost() {
    	super();
    }

    /**
     * Sets only payCostId; the other fields stay null.
     */
    public PayCost( String payCostId ) {
    	super();
        this.payCostId = payCostId;
    }

    public void setPayCostId( String payCostId )
    {
        this.payCostId = payCostId;
    }

    public String getPayCostId()
    {
        return this.payCostId;
    }

    public void setCompanyId( String companyId )
    {
        this.companyId = companyId;
    }

    public String getCompanyId()
    {
        return this.companyId;
    }

    public void setPayType( Integer payType )
    {
        this.payType = payType;
    }

    public Integer getPayType()
    {
        return this.payType;
    }

    public void setAmountMoney( Integer amountMoney )
    {
        this.amountMoney = amountMoney;
    }

    public Integer getAmountMoney()
    {
        return this.amountMoney;
    }

    public void setExpireDate( Date expireDate )
    {
        this.expireDate = expireDate;
    }

    public Date getExpireDate()
    {
        return this.expireDate;
    }

    public void setPayDate( Date payDate )
    {
        this.payDate = payDate;
    }

    public Date getPayDate()
    {
        return this.payDate;
    }

}
