/*
 * Declares the plan contract. Queries by a Plan example return PlanExt, and writes take a PlanExt.
 * Further calls cover plans in a date range, a PlanReportExt report, a plan check and a lookup by
 * a String id.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.PlanExt;
import com.project.model.server.po.Plan;
import com.project.model.server.vo.PlanReportExt;
import com.project.util.PageConfig;

import java.util.Date;
import java.util.List;

public interface PlanService {

    ResponseMdl<List<PlanExt>> find(Plan plan);

    ResponseMdl<List<PlanExt>> find(Plan plan, PageConfig pageConfig);

    ResponseMdl<PlanExt> getById(String planId);

    ResponseMdl<Integer> insert(PlanExt planExt);

    ResponseMdl<Integer> update(PlanExt planExt);

    ResponseMdl<Integer> delete(String planId);

    //查询日期范围内的计划
    ResponseMdl<List<Plan>>findByTime(PlanExt planExt);

    /**
     * Takes its filters as three separate arguments rather than as a Plan object.
     */
    ResponseMdl<PlanReportExt> getPlanReport(String siteTypeId, String orgId, Date date);

    /**
     * 计划校验
     */
    ResponseMdl<Integer> checkPlan(PlanExt planExt);


    ResponseMdl<List<PlanExt>> findBySiteId(String orgId);
}
