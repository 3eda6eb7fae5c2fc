package com.project.model.server.po;

import java.io.Serializable;

/**
 * 维修证Po
 *
 */
public class WorkingCertificate implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 5125117389561615588L;
}
