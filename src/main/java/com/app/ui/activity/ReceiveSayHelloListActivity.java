package com.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.db.YouYuanDb;
import com.app.model.MsgBox;
import com.app.ui.YYBaseActivity;
import com.app.ui.adapter.ReceiveSayHelloListAdapter;

import java.util.ArrayList;

/**
 * The received say-hello letters.
 */
public class ReceiveSayHelloListActivity extends YYBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("收到的打招呼");
		ListView listView = new ListView(this);
		setContentView(listView);
		final ReceiveSayHelloListAdapter adapter = new ReceiveSayHelloListAdapter(this);
		listView.setAdapter(adapter);
		YouYuanDb.getInstance().getMsgBoxList(true, new YouYuanDb.IGetDBCallBack<ArrayList<MsgBox>>() {
			@Override
			public void callBack(ArrayList<MsgBox> result) {
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
