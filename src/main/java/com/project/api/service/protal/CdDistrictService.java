/*
 * Declares read-only access to CdDistrict records: a lookup by id and finds filtered by a
 * CdDistrict example, one of them paged by PageConfig.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.CdDistrict;
import com.project.util.PageConfig;

import java.util.List;

/**
 * CdDistrict 接口
 */
public interface CdDistrictService{

    public ResponseMdl<CdDistrict> getById(String id);
    public ResponseMdl<List<CdDistrict>> find(CdDistrict cdDistrict);
    public ResponseMdl<List<CdDistrict>> find(CdDistrict cdDistrict, PageConfig pageConfig);
}
