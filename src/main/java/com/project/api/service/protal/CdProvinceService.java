/*
 * Declares read-only access to CdProvince records: a lookup by id and finds filtered by a
 * CdProvince example, one of them paged by PageConfig.
 */
package com.project.api.service.protal;

import com.project.model.defaults.ResponseMdl;
import com.project.model.protal.po.CdProvince;
import com.project.util.PageConfig;

import java.util.List;

/**
 * CdProvince 接口
 */
public interface CdProvinceService{

    public ResponseMdl<CdProvince> getById(String id);
    public ResponseMdl<List<CdProvince>> find(CdProvince cdProvince);
    public ResponseMdl<List<CdProvince>> find(CdProvince cdProvince, PageConfig pageConfig);
}
