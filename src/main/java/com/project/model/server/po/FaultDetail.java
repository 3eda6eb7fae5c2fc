package com.project.model.server.po;

import java.io.Serializable;

/**
 * 故障明细Po
 *
 */
public class FaultDetail implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 7562767894911349056L;
}
