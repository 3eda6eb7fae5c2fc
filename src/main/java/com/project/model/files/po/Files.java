package com.project.model.files.po;

import java.io.Serializable;

/**
 * 文件Po
 *
 */
public class Files implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -2945658560921939293L;
}
