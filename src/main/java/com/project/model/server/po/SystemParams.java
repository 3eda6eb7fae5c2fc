package com.project.model.server.po;

import java.io.Serializable;

/**
 * 系统参数Po
 *
 */
public class SystemParams implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -4469995753638068370L;
}
