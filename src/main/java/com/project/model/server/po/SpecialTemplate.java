package com.project.model.server.po;

import java.io.Serializable;

/**
 * 专项模板Po
 *
 */
public class SpecialTemplate implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -2136720006770423980L;
}
