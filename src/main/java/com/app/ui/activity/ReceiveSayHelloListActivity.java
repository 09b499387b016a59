/*
 * Lists the received say-hello letters. The adapter starts empty and is filled when YouYuanDb's
 * callback returns the boxes. Tapping a row opens MessageContentActivity with that row's userBase.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(ReceiveSayHelloListActivity.this, MessageContentActivity.class);
				// The adapter is final so the click listener can reach it, and the row is read at
				// tap time from its current data.
				intent.putExtra("userBase", adapter.getItem(position).getUserBase());
				startActivity(intent);
			}
		});
		// Passes true where the private-letter tab passes false. Rows only appear once this
		// callback sets the data and notifies the list.
		YouYuanDb.getInstance().getMsgBoxList(true, new YouYuanDb.IGetDBCallBack<ArrayList<MsgBox>>() {
			@Override
			public void callBack(ArrayList<MsgBox> result) {
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}
		});
	}
}
