/*
 * Extends TaskSection with a String date range, three Integer counts and two Site lists. Each
 * accessor is a plain field read or write. Nothing here computes the counts from the lists or
 * keeps them equal to the lists' sizes.
 */
package com.project.model.server.bo;

import com.project.model.server.po.Site;
import com.project.model.server.po.TaskSection;

import java.util.List;

/**
 * 类名称：TaskSectionExt 类描述：任务段信息表extVO
 */
public class TaskSectionExt extends TaskSection{

	private static final long serialVersionUID = -7733345630943039170L;

	/**
	 * 非实体字段，开始时间
	 */
	private String startDate;
	/**
	 * 非实体字段，结束时间
	 */
	private String endDate;
	/**
	 * 非实体字段，统计预计巡查数
	 */
	private Integer statisticsExpectNumber;
	/**
	 * 非实体字段，统计实际巡查数
	 */
	private Integer statisticsRealNumber;
	/**
	 * 非实体字段，统计故障巡查数
	 */
	private Integer statisticsFault;
	/**
	 * 故障站点
	 */
	private List<Site> faultSite;
	/**
	 * 实际巡查的站点
	 */
	private List<Site> RealSite;

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getStatisticsExpectNumber() {
		return statisticsExpectNumber;
	}

	public void setStatisticsExpectNumber(Integer statisticsExpectNumber) {
		this.statisticsExpectNumber = statisticsExpectNumber;
	}

	/**
	 * The Integer counts start as null, not 0, and stay null unless set.
	 */
	public Integer getStatisticsRealNumber() {
		return statisticsRealNumber;
	}

	public void setStatisticsRealNumber(Integer statisticsRealNumber) {
		this.statisticsRealNumber = statisticsRealNumber;
	}

	public Integer getStatisticsFault() {
		return statisticsFault;
	}

	public void setStatisticsFault(Integer statisticsFault) {
		this.statisticsFault = statisticsFault;
	}

	public List<Site> getFaultSite() {
		return faultSite;
	}

	public void setFaultSite(List<Site> faultSite) {
		this.faultSite = faultSite;
	}

	/**
	 * The backing field is named RealSite while the accessors use realSite, so bean tools that go
	 * through getters and setters see the property as realSite.
	 */
	public List<Site> getRealSite() {
		return RealSite;
	}

	public void setRealSite(List<Site> realSite) {
		RealSite = realSite;
	}

}
