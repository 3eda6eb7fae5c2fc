/*
 * Declares the file service: lookups and changes of Files records, an upload call, lookups driven
 * by one string of ids, and a set of Excel export calls that each take a report filter object.
 * Every method wraps its result in ResponseMdl, so callers read outcomes from that wrapper. Nine
 * of the ten exports also take an accountId beside the filter. exportCompanysBySuperviseToExcel
 * takes only its CompanyExt filter.
 */
package com.project.api.service.files;

import com.project.model.defaults.ResponseMdl;
import com.project.model.files.bo.FilesExt;
import com.project.model.files.po.Files;
import com.project.model.protal.bo.CompanyExt;
import com.project.model.server.bo.FaultExt;
import com.project.model.server.bo.PatrolExt;
import com.project.model.server.bo.PatrolOrgDayStatisticsExt;
import com.project.model.server.bo.PatrolOrgMonthStatisticsExt;
import com.project.model.server.bo.PatrolUserDayStatisticsExt;
import com.project.model.server.bo.PatrolUserMonthStatisticsExt;
import com.project.model.server.bo.ReportPatrolExt;
import com.project.model.server.bo.ReportSitecountExt;

import java.util.List;

/**
 * Files 接口
 */
public interface FilesService {
    /**
     * getById returns the extended FilesExt view, while insert and update take the plain Files
     * record.
     */
    public ResponseMdl<FilesExt> getById(String id);
    public ResponseMdl<Integer> insert(Files files);
    public ResponseMdl<Integer> update(Files files);
    public ResponseMdl<Integer> delete(String id);

    /**
     * doUpload takes and returns the same FilesExt type, so the upload request and its result
     * share one shape.
     */
    public ResponseMdl<FilesExt> doUpload(FilesExt filesExt);

    /**
     * getByIds and getFileListByIds both take all ids as a single String and return a FilesExt
     * list; this interface does not fix the format of that string.
     */
    public ResponseMdl<List<FilesExt>> getByIds(String ids);

    /**
     * Each export pairs one report filter type with an accountId and returns a String inside
     * ResponseMdl.
     */
    public ResponseMdl<String> exportSiteRankToExcel(ReportSitecountExt reportSitecountExt, String accountId);

    public ResponseMdl<String> exportPatrolRankToExcel(ReportPatrolExt reportPatrolExt, String accountId);

    public ResponseMdl<String> exportPatrolsToExcel(PatrolExt patrolExt, String accountId);

    public ResponseMdl<String> exportFaultsToExcel(FaultExt faultExt, String accountId);

    public ResponseMdl<String> exportPatrolUserDayStatisticsToExcel(PatrolUserDayStatisticsExt patrolUserDayStatisticsExt, String accountId);

    public ResponseMdl<String> exportPatrolOrgDayStatisticsToExcel(PatrolOrgDayStatisticsExt patrolOrgDayStatisticsExt, String accountId);

    public ResponseMdl<String> exportPatrolUserMonthStatisticsToExcel(PatrolUserMonthStatisticsExt patrolUserMonthStatisticsExt, String accountId);

    public ResponseMdl<List<FilesExt>> getFileListByIds(String ids);

    /**
     * Unlike every other export here, this one takes no accountId, only the CompanyExt filter.
     */
    public ResponseMdl<String> exportCompanysBySuperviseToExcel(CompanyExt companyExt);

    public ResponseMdl<String> exportPatrolOrgDayStatisticsBySuperviseToExcel(PatrolOrgDayStatisticsExt patrolOrgDayStatisticsExt, String accountId);

    /**
     * Month statistics for organisations are exported only through this supervise variant, whereas
     * day statistics have both a plain and a supervise export sharing the
     * PatrolOrgDayStatisticsExt filter.
     */
    public ResponseMdl<String> exportPatrolOrgMonthStatisticsBySuperviseToExcel(PatrolOrgMonthStatisticsExt patrolOrgMonthStatisticsExt,
                                                                                String accountId);
}
