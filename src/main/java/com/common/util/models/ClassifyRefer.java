/*
 * Holds a referrer's id and display name together with a selection flag, as a plain mutable bean
 * with no validation.
 */
package com.common.util.models;

public class ClassifyRefer {
	private String refererId;
	private String refererName;
	private boolean isSelected;

	public String getRefererId() {
		return refererId;
	}

	public String getRefererName() {
		return refererName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setRefererId(String refererId) {
		this.refererId = refererId;
	}

	public void setRefererName(String refererName) {
		this.refererName = refererName;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	
}
