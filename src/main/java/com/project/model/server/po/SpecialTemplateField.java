/*
 * Serializable bean naming one field of a special template by id and name.
 */
package com.project.model.server.po;

import java.io.Serializable;

/**
 * 专项模板字段Po
 *
 */
public class SpecialTemplateField implements Serializable {
	/**
	 * Fixed on purpose: changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 7777433393805046466L;

	/** 字段ID */
	private String fieldId;

	/** 字段名称 */
	private String fieldName;

	/**
	 * fieldId has no setter; nothing in this class assigns it, so it stays null on a new instance.
	 */
	public String getFieldId() {
		return fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
