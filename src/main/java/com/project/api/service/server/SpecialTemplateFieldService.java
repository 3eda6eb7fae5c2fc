/*
 * Declares create, read, update and delete for SpecialTemplateField records. Find filters by an
 * example field with an optional PageConfig, get and delete take a String id, and writes report an
 * Integer.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.SpecialTemplateField;
import com.project.util.PageConfig;

import java.util.List;

public interface SpecialTemplateFieldService {

    ResponseMdl<Integer> update(SpecialTemplateField specialTemplateField);

    ResponseMdl<Integer> insert(SpecialTemplateField specialTemplateField);

    ResponseMdl<Integer> delete(String specialTemplateFieldId);

    ResponseMdl<List<SpecialTemplateField>> find(SpecialTemplateField specialTemplateField);

    ResponseMdl<List<SpecialTemplateField>> find(SpecialTemplateField specialTemplateField, PageConfig pageConfig);

    ResponseMdl<SpecialTemplateField> getById(String specialTemplateFieldId);

}
