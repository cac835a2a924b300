/*
 * Holds one phone contact's name and number with a checked flag for selection; being Serializable
 * lets it go into an Intent or Bundle.
 */
package com.lx.bd.entity;

import java.io.Serializable;

public class MobPeople implements Serializable {
	private String contactsName;
	private String contactsNumber;
	/**
	 * False until setChecked is called.
	 */
	private boolean checked;

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsNumber() {
		return contactsNumber;
	}

	public void setContactsNumber(String contactsNumber) {
		this.contactsNumber = contactsNumber;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
