/*
 * Describes a failed operation with a signFrom tag, an error text and three Boolean flags: has a
 * message, failure and timeout. The flags start as false and the text as "". The getters return
 * non-null values unless a setter is given null, which would make an unboxing read such as if
 * (getTimeout()) throw.
 */
package com.lx.bd.entity;

public class EventErrorMessage {
	private String signFrom;
	private String errorMessage = "";

	private Boolean isHaveErrorMes = false;
	private Boolean failtrue = false;
	private Boolean timeout = false;

	public String getSignFrom() {
		return signFrom;
	}

	public void setSignFrom(String signFrom) {
		this.signFrom = signFrom;
	}

	public Boolean getIsHaveErrorMes() {
		return isHaveErrorMes;
	}

	public void setIsHaveErrorMes(Boolean isHaveErrorMes) {
		this.isHaveErrorMes = isHaveErrorMes;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Boolean getFailtrue() {
		return failtrue;
	}

	public void setFailtrue(Boolean failtrue) {
		this.failtrue = failtrue;
	}

	public Boolean getTimeout() {
		return timeout;
	}

	public void setTimeout(Boolean timeout) {
		this.timeout = timeout;
	}

}
