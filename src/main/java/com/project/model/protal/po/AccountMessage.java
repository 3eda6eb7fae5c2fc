/*
 * Serializable record linking an account id to a message id, with a per-account message state and
 * a deletion flag, all nullable. Besides getters and setters it has a labelled toString. It also
 * has clearEntity, which nulls every field so the instance can be reused.
 */
package com.project.model.protal.po;

import java.io.Serializable;

public class AccountMessage  implements Serializable {


     private static final long serialVersionUID = 816716017496198894L;

	private String accountMessageId;

     private String accountId;

     private String messageId;

     /**
      * This is an Integer, so null means unset; the class gives no meaning to particular values.
      */
     private Integer messageState;

     private Integer isDel;

    public AccountMessage() {
    	super();
    }

    /**
     * Sets only the id; the other fields stay null.
     */
    public AccountMessage( String accountMessageId ) {
    	super();
        this.accountMessageId = accountMessageId;
    }

    public void setAccountMessageId( String accountMessageId )
    {
        this.accountMessageId = accountMessageId;
    }

    public String getAccountMessageId()
    {
        return this.accountMessageId;
    }

    public void setAccountId( String accountId )
    {
        this.accountId = accountId;
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public void setMessageId( String messageId )
    {
        this.messageId = messageId;
    }

    public String getMessageId()
    {
        return this.messageId;
    }

    public void setMessageState( Integer messageState )
    {
        this.messageState = messageState;
    }

    public Integer getMessageState()
    {
        return this.messageState;
    }

    public void setIsDel( Integer isDel )
    {
        this.isDel = isDel;
    }

    public Integer getIsDel()
    {
        return this.isDel;
    }

    @Override
    public String toString()
    {
        // Values are appended without separators and null fields print as null, so the output runs
        // together, for example AccountId[]nullMessageId[消息ID]m1.
        StringBuffer str = new StringBuffer();
    
        str.append("AccountMessageId[账号ID]" + getAccountMessageId());
        str.append("AccountId[]" + getAccountId());
        str.append("MessageId[消息ID]" + getMessageId());
        str.append("MessageState[公告状态]" + getMessageState());
        str.append("IsDel[是否删除]" + getIsDel());
        return str.toString();
    }

	/**
	 * Resets all five fields to null, leaving the object as if built by the no-argument
	 * constructor.
	 */
	public void clearEntity() {
		this.accountId = null;
		this.accountMessageId = null;
		this.isDel = null;
		this.messageId = null;
		this.messageState = null;
	}
}
