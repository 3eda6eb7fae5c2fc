package com.project.model.server.bo;

import java.io.Serializable;

/**
 * 巡查人员月统计extVO
 *
 */
public class PatrolUserMonthStatisticsExt implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 7391489638566068555L;
}
