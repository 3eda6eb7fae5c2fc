/*
 * Declares create, read, update and delete for SpecialTemplate records. Find filters by an example
 * template, optionally paged, get and delete take a String id, and each write reports an Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SpecialTemplate;
import com.project.util.PageConfig;

import java.util.List;

public interface SpecialTemplateService {

    ResponseMdl<Integer> update(SpecialTemplate specialTemplate);

    ResponseMdl<Integer> insert(SpecialTemplate specialTemplate);

    ResponseMdl<Integer> delete(String specialTemplateId);

    ResponseMdl<List<SpecialTemplate>> find(SpecialTemplate specialTemplate);

    ResponseMdl<List<SpecialTemplate>> find(SpecialTemplate specialTemplate, PageConfig pageConfig);

    ResponseMdl<SpecialTemplate> getById(String specialTemplateId);

}
