/*
 * Declares one check that takes a DataSyncExt and answers with a DataSyncExt.
 */
package com.project.api.service.server;

import com.project.model.defaults.ResponseMdl;
import com.project.model.server.bo.DataSyncExt;

public interface DataSyncService {

    ResponseMdl<DataSyncExt> checkDataSync(DataSyncExt dataSyncExt);
}
