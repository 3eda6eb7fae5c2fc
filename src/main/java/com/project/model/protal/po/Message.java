/*
 * Serializable record of a notice or message. It holds a title, content, a numeric type, the
 * receiving organization's id and name, the creation time, the creator's id, name and
 * organization, and a validity time. Besides plain accessors, toString renders every field with
 * labels. clearEntity nulls all eleven fields so the object can be reused. Names are stored next
 * to their ids, and nothing here keeps the two in step.
 */
package com.project.model.protal.po;

import java.io.Serializable;
import java.util.Date;

public class Message  implements Serializable {


     private static final long serialVersionUID = 1428657088014490023L;

	private String messageId;

     private String messageTitle;

     private String messageContent;

     /**
      * Per the toString label, 1 is a notice and 2 a message; the setter does not reject other
      * values or null.
      */
     private Integer messageType;

     private String receiveOrgId;

     /**
      * This is stored separately from receiveOrgId; setting one does not update the other.
      */
     private String receiveOrgName;

     private Date createDate;

     private String createBy;

     private String createByName;

     private String createByOrgId;
     
     /**
      * This is stored as given; nothing here compares it with createDate or the current time.
      */
     private Date validTime;

    public Message() {
    	super();
    }

    /**
     * Sets only messageId; the other ten fields stay null.
     */
    public Message( String messageId ) {
    	super();
        this.messageId = messageId;
    }

    public void setMessageId( String messageId )
    {
        this.messageId = messageId;
    }

    public String getMessageId()
    {
        return this.messageId;
    }

    public void setMessageTitle( String messageTitle )
    {
        this.messageTitle = messageTitle;
    }

    public String getMessageTitle()
    {
        return this.messageTitle;
    }

    public void setMessageContent( String messageContent )
    {
        this.messageContent = messageContent;
    }

    public String getMessageContent()
    {
        return this.messageContent;
    }

    public void setMessageType( Integer messageType )
    {
        this.messageType = messageType;
    }

    public Integer getMessageType()
    {
        return this.messageType;
    }

    public void setReceiveOrgId( String receiveOrgId )
    {
        this.receiveOrgId = receiveOrgId;
    }

    public String getReceiveOrgId()
    {
        return this.receiveOrgId;
    }

    public void setReceiveOrgName( String receiveOrgName )
    {
        this.receiveOrgName = receiveOrgName;
    }

    public String getReceiveOrgName()
    {
        return this.receiveOrgName;
    }

    /**
     * The setter keeps the caller's Date reference, so changing that Date object later also
     * changes this record.
     */
    public void setCreateDate( Date createDate )
    {
        this.createDate = createDate;
    }

    public Date getCreateDate()
    {
        return this.createDate;
    }

    public void setCreateBy( String createBy )
    {
        this.createBy = createBy;
    }

    public String getCreateBy()
    {
        return this.createBy;
    }

    public void setCreateByName( String createByName )
    {
        this.createByName = createByName;
    }

    public String getCreateByName()
    {
        return this.createByName;
    }

    public void setCreateByOrgId( String createByOrgId )
    {
        this.createByOrgId = createByOrgId;
    }

    public String getCreateByOrgId()
    {
        return this.createByOrgId;
    }

    @Override
    public String toString()
    {
        // Fields are appended without separators and null values print as null, for example
        // MessageTitle[公告标题]nullMessageContent[公告内容]hi.
        StringBuffer str = new StringBuffer();

        str.append("MessageId[]" + getMessageId());

        str.append("MessageTitle[公告标题]" + getMessageTitle());
        str.append("MessageContent[公告内容]" + getMessageContent());
        str.append("MessageType[1:公告 2:消息]" + getMessageType());
        str.append("ReceiveOrgId[接收单位ID]" + getReceiveOrgId());
        str.append("ReceiveOrgName[接收单位名称]" + getReceiveOrgName());
        str.append("CreateDate[创建时间]" + getCreateDate());
        str.append("CreateBy[创建人ID]" + getCreateBy());
        str.append("CreateByName[创建人名称]" + getCreateByName());
        str.append("CreateByOrgId[创建人单位]" + getCreateByOrgId());
        str.append("ValidTime[有效时间]" + getValidTime());
        return str.toString();
    }

	public Date getValidTime()
	{
		return validTime;
	}

	/**
	 * Like createDate, this holds the caller's Date reference directly.
	 */
	public void setValidTime(Date validTime)
	{
		this.validTime = validTime;
	}

	/**
	 * Nulls all eleven fields, validTime included, so a reused instance carries nothing over from
	 * earlier use.
	 */
	public void clearEntity() {
		this.createBy = null;
		this.createByName = null;
		this.createByOrgId = null;
		this.createDate = null;
		this.messageContent = null;
		this.messageId = null;
		this.messageTitle = null;
		this.messageType = null;
		this.receiveOrgId = null;
		this.receiveOrgName = null;
		this.validTime = null;
	}
}
