package com.project.model.server.po;

import java.io.Serializable;

/**
 * 巡查人员日统计Po
 *
 */
public class PatrolUserDayStatistics implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 956593894223073874L;
}
