package com.project.phone.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个文件夹及其中的图片路径
 *
 */
public class FileTraversal implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = -3177617412361385327L;

	/** 文件夹名称 */
	public String filename;

	/** 文件夹下图片的完整路径 */
	public List<String> filecontent = new ArrayList<String>();
}
