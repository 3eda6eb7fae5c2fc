/*
 * Declares a single call that returns a picture URL string in ResponseMdl.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;

public interface ConfigService {

    ResponseMdl<String> getPictureUrl();
}
