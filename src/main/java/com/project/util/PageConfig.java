/*
 * Holds the current page number and total page count for paged lists, and is Serializable so it
 * can be passed as a whole.
 */
package com.project.util;

import java.io.Serializable;

/**
 * 分页参数
 */
public class PageConfig implements Serializable
{
	private static final long serialVersionUID = 3172310858675958149L;
	/** 当前页 */
	private Integer pageIndex;
	/** 总页数 */
	private Integer totalPage;

	/**
	 * Both values are boxed and stay null until set, so callers get null rather than 0.
	 */
	public Integer getPageIndex()
	{
		return pageIndex;
	}

	public void setPageIndex(Integer pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	public Integer getTotalPage()
	{
		return totalPage;
	}

	public void setTotalPage(Integer totalPage)
	{
		this.totalPage = totalPage;
	}

}
