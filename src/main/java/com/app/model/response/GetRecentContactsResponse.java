/*
 * Carries the recent contacts. RecentlyContactActivity hands the list straight to its adapter.
 */
package com.app.model.response;

import com.app.model.Contact;
import java.util.ArrayList;

/**
 * 最近联系人响应
 */
public class GetRecentContactsResponse {

	private ArrayList<Contact> listContact;

	public ArrayList<Contact> getListContact() {
		return listContact;
	}

	public void setListContact(ArrayList<Contact> listContact) {
		this.listContact = listContact;
	}
}
