/*
 * Declares the service contract for Basics records. Lookups take an example Basics object, with or
 * without a PageConfig, or take a String id. Each write call reports an Integer, and every result
 * comes wrapped in ResponseMdl.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.po.Basics;
import com.project.util.PageConfig;

import java.util.List;

public interface BasicsService {

    ResponseMdl<List<Basics>> find(Basics basics);

    ResponseMdl<List<Basics>> find(Basics basics, PageConfig pageConfig);

    ResponseMdl<Basics> getById(String basicId);

    ResponseMdl<Integer> insert(Basics basics);

    ResponseMdl<Integer> update(Basics basics);

    ResponseMdl<Integer> delete(String basicId);

    ResponseMdl<Integer> save(Basics basics);

    ResponseMdl<List<Basics>> findBasicsCode();

    ResponseMdl<Basics> findbyBasics(Basics basics);
}
