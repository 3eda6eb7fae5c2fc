/*
 * Declares read-only access to CdCity records: a lookup by id and filtered finds, one of them
 * paged. The filter is the extended CdCityExt, but results are plain CdCity.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.bo.CdCityExt;
import com.project.model.protal.po.CdCity;
import com.project.util.PageConfig;

import java.util.List;

/**
 * CdCity 接口
 */
public interface CdCityService{

    public ResponseMdl<CdCity> getById(String id);
    public ResponseMdl<List<CdCity>> find(CdCityExt cdCityExt);
    public ResponseMdl<List<CdCity>> find(CdCityExt cdCityExt, PageConfig pageConfig);
}
