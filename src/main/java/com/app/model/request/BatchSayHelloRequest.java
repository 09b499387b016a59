package com.app.model.request;

import java.util.ArrayList;

/**
 * 批量打招呼请求
 */
public class BatchSayHelloRequest {

	private int type;
	private ArrayList<String> listMemberId;

	public BatchSayHelloRequest(int type, ArrayList<String> listMemberId) {
		this.type = type;
		this.listMemberId = listMemberId;
	}

	public int getType() {
		return type;
	}

	public ArrayList<String> getListMemberId() {
		return listMemberId;
	}
}
