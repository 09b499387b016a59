/*
 * Shows the recent contacts in a plain ListView. The activity itself is the network callback:
 * onCreate fires the request, onSuccess fills the adapter from the response, and onFailure shows
 * the server's message as a toast.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.api.RequestApiData;
import com.app.model.response.GetRecentContactsResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.RecentlyContactAdapter;
import com.app.util.Tools;
import com.yy.util.net.NewHttpResponeCallBack;

/**
 * The recent contacts, from the server.
 */
public class RecentlyContactActivity extends YYBaseActivity implements NewHttpResponeCallBack {

	private RecentlyContactAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("最近联系人");
		ListView listView = new ListView(this);
		setContentView(listView);
		adapter = new RecentlyContactAdapter(this);
		listView.setAdapter(adapter);
		// This request is the only one that uses this callback, which is why onSuccess can cast
		// without checking the type.
		RequestApiData.getInstance().getRecentContacts(GetRecentContactsResponse.class, this);
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		// The list stays empty until this success arrives. On failure it keeps whatever it had.
		adapter.setData(((GetRecentContactsResponse) object).getListContact());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		Tools.showToast(strMsg);
	}
}
