/*
 * Declares the special-check contract. Find returns SpecialCheckExt and is optionally paged, a set
 * of do-step calls each return a SpecialCheckExt, and plain insert, update and delete report an
 * Integer. It also offers a template field list and the newest check for an org.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.SpecialCheckExt;
import com.project.model.server.po.SpecialCheck;
import com.project.model.server.po.SpecialTemplateField;
import com.project.util.PageConfig;

import java.util.List;

public interface SpecialCheckService {

    ResponseMdl<List<SpecialCheckExt>> find(SpecialCheckExt specialCheck);

    ResponseMdl<List<SpecialCheckExt>> find(SpecialCheckExt specialCheckExt, PageConfig pageConfig);

    /**
     * The start and second steps take a plain SpecialCheck, while the third and end steps take a
     * SpecialCheckExt. All four return a SpecialCheckExt.
     */
    ResponseMdl<SpecialCheckExt> doStartSpecialCheck(SpecialCheck specialCheck);

    ResponseMdl<SpecialCheckExt> doSecondSpecialCheck(SpecialCheck specialCheck);

    ResponseMdl<SpecialCheckExt> doThirdSpecialCheck(SpecialCheckExt specialCheckExt);

    ResponseMdl<SpecialCheckExt> doEndSpecialCheck(SpecialCheckExt specialCheckExt);

    ResponseMdl<Integer> update(SpecialCheck specialCheck);

    ResponseMdl<Integer> insert(SpecialCheck specialCheck);

    ResponseMdl<Integer> delete(String specialCheckId);

    ResponseMdl<List<SpecialTemplateField>> getTemplateField();

    ResponseMdl<SpecialCheckExt> getNewSpecialCheckByOrgId(SpecialCheck specialCheck);

    ResponseMdl<SpecialCheck> getById(String specialCheckId);

}
