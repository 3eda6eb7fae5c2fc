/*
 * Declares get, insert, update and org-keyed lookup of Preplans records. It also declares
 * getPlanManageForPad, which takes and returns a Preplans.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.Preplans;

public interface PreplansService {
    ResponseMdl<Preplans> get(Preplans preplans);

    ResponseMdl<Integer> insert(Preplans preplans);

    ResponseMdl<Integer> update(Preplans preplans);

    ResponseMdl<Preplans> getByOrgId(String orgId);

    ResponseMdl<Preplans> getPlanManageForPad(Preplans preplans);

}
