/*
 * Serializable response wrapper that holds a success flag together with either an entity or an
 * error, plus optional paging data. The constructors and the entity and error setters keep the
 * flag matched to whichever of the two was set last.
 */
package com.project.model.defaults;

import com.project.util.PageConfig;

import java.io.Serializable;

public class ResponseMdl<E> implements Serializable
{
	private static final long serialVersionUID = 1L;
	private boolean isSuccess;
	private ErrorExt error;
	private E entity;
	private PageConfig pageConfig;

	public ResponseMdl()
	{
		// A bare instance counts as a failure until an entity is set.
		this.isSuccess = false;
	}

	/**
	 * 构造方法.
	 * <p>
	 * 
	 * @param entity
	 *            需要封装的实体
	 */
	public ResponseMdl(E entity)
	{
		this.isSuccess = true;
		this.entity = entity;
	}

	/**
	 * 构造方法.
	 * <p>
	 * 
	 * @param error
	 *            错误信息
	 */
	public ResponseMdl(ErrorExt error)
	{
		this.isSuccess = false;
		this.error = error;
	}

	/**
	 * 是否请求成功.
	 * <p>
	 * 
	 * @return boolean true=>成功，false=>失败
	 */
	public boolean isSuccess()
	{
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}

	/**
	 * 错误信息内容.<br>
	 * 
	 * @return ErrorExt 错误信息
	 */
	public ErrorExt getError()
	{
		return error;
	}

	/**
	 * Setting an error clears the success flag but leaves any earlier entity in place.
	 */
	public void setError(ErrorExt error)
	{
		this.isSuccess = false;
		this.error = error;
	}

	/**
	 * 响应内容.
	 * <p>
	 * 
	 * @return E 响应内容
	 */
	public E getEntity()
	{
		return entity;
	}

	/**
	 * Setting an entity, even null, marks the response successful without clearing a prior error.
	 */
	public void setEntity(E entity)
	{
		this.isSuccess = true;
		this.entity = entity;
	}

	public PageConfig getPageConfig()
	{
		return pageConfig;
	}

	public void setPageConfig(PageConfig pageConfig)
	{
		this.pageConfig = pageConfig;
	}

}
