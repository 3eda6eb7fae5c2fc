package com.project.model.server.vo;

import java.io.Serializable;

/**
 * 计划报表vo
 *
 */
public class PlanReportExt implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -6355180481570551192L;
}
