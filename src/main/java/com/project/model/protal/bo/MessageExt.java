/*
 * Message subclass carrying per-reader data: the id of the reader's AccountMessage link and a
 * boxed read flag.
 */
package com.project.model.protal.bo;

import com.project.model.protal.po.Message;

/**
 * Adds the reader's AccountMessage id and read state to Message.
 */
public class MessageExt extends Message
{

	private static final long serialVersionUID = -115687679091976437L;

	/**
	 * 非实体字段：用户消息ID
	 */
	private String accountMessageId;

	/**
	 * 非实体字段：阅读状态，1为已读
	 */
	private Integer messageState;

	public MessageExt()
	{
		super();
	}

	public String getAccountMessageId()
	{
		return accountMessageId;
	}

	public void setAccountMessageId(String accountMessageId)
	{
		this.accountMessageId = accountMessageId;
	}

	/**
	 * Boxed, so it can be null; unboxing null into an int comparison throws NullPointerException,
	 * so check for null before testing against 1.
	 */
	public Integer getMessageState()
	{
		return messageState;
	}

	public void setMessageState(Integer messageState)
	{
		this.messageState = messageState;
	}
}
