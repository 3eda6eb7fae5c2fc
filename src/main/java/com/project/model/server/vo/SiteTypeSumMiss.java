/*
 * Serializable result holding day and month miss counts together with the lists of sites missed in
 * each period.
 */
package com.project.model.server.vo;

import com.project.model.server.po.Site;

import java.io.Serializable;
import java.util.List;

/**
 * 站点遗漏统计vo
 *
 */
public class SiteTypeSumMiss implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -6732668632449654978L;

	/** 当日遗漏数 */
	private Integer dayNumber;

	/** 当月遗漏数 */
	private Integer monthNumber;

	/** 当日遗漏站点 */
	private List<Site> daySite;

	/** 当月遗漏站点 */
	private List<Site> monthSite;

	/**
	 * Counts are stored apart from the lists: nothing here makes dayNumber equal daySite.size() or
	 * monthNumber equal monthSite.size(), and any of them may be null.
	 */
	public Integer getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(Integer dayNumber) {
		this.dayNumber = dayNumber;
	}

	public Integer getMonthNumber() {
		return monthNumber;
	}

	public void setMonthNumber(Integer monthNumber) {
		this.monthNumber = monthNumber;
	}

	public List<Site> getDaySite() {
		return daySite;
	}

	public void setDaySite(List<Site> daySite) {
		this.daySite = daySite;
	}

	public List<Site> getMonthSite() {
		return monthSite;
	}

	public void setMonthSite(List<Site> monthSite) {
		this.monthSite = monthSite;
	}
}
