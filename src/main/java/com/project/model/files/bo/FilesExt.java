/*
 * Adds three string fields to Files: file data, a view path and a patrol description, each with a
 * plain getter and setter.
 */
package com.project.model.files.bo;

import com.project.model.files.po.Files;

public class FilesExt extends Files {

	/**
	 * A fixed serialVersionUID keeps serialized forms readable across compatible changes.
	 */
	private static final long serialVersionUID = 995903488972507790L;
	
	private String fileData;
    private String viewPath;
    private String patrolDes;
    
	public String getFileData() {
		return fileData;
	}
	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
	public String getViewPath() {
		return viewPath;
	}
	public void setViewPath(String viewPath) {
		this.viewPath = viewPath;
	}
	public String getPatrolDes() {
		return patrolDes;
	}
	public void setPatrolDes(String patrolDes) {
		this.patrolDes = patrolDes;
	}
	
}
