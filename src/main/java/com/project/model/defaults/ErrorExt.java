/*
 * Serializable holder for a single error code string; it is null until setErrorCode is called, and
 * nothing here checks its format.
 */
package com.project.model.defaults;

import java.io.Serializable;

/**
 * 错误信息, carried by ResponseMdl when a call fails.
 */
public class ErrorExt implements Serializable
{
	private static final long serialVersionUID = -4638149596756213305L;
	/** 错误编码 */
	private String errorCode;

	public String getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.errorCode = errorCode;
	}

}
