package com.project.model.server.bo;

import com.project.model.server.po.Plan;

/**
 * 类名称：PlanExt 类描述：计划信息表extVO
 */
public class PlanExt extends Plan {

	/**
	 * Adds no fields. Keep this value fixed for serialization.
	 */
	private static final long serialVersionUID = 8557427856914087823L;

}
