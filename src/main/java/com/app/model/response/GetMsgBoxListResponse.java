/*
 * Carries the letter boxes from the server. PersonalLetterTabFragment saves this list into
 * YouYuanDb.
 */
package com.app.model.response;

import com.app.model.MsgBox;
import java.util.ArrayList;

/**
 * 信箱列表响应
 */
public class GetMsgBoxListResponse {

	private ArrayList<MsgBox> listMsgBox;

	public ArrayList<MsgBox> getListMsgBox() {
		return listMsgBox;
	}

	public void setListMsgBox(ArrayList<MsgBox> listMsgBox) {
		this.listMsgBox = listMsgBox;
	}
}
