/*
 * Declares create, read, update and delete for WorkingCertificate records. Find filters with a
 * WorkingCertificateExt and returns plain entities, optionally paged, get and delete take a String
 * id, and writes report an Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.WorkingCertificateExt;
import com.project.model.server.po.WorkingCertificate;
import com.project.util.PageConfig;

import java.util.List;

public interface WorkingCertificateService {

    ResponseMdl<List<WorkingCertificate>> find(WorkingCertificateExt workingCertificateExt);

    ResponseMdl<List<WorkingCertificate>> find(WorkingCertificateExt workingCertificateExt, PageConfig pageConfig);

    ResponseMdl<WorkingCertificate> getById(String workingCertificateId);

    ResponseMdl<Integer> update(WorkingCertificate workingCertificate);

    ResponseMdl<Integer> insert(WorkingCertificate workingCertificate);

    ResponseMdl<Integer> delete(String workingCertificateId);
}
