/*
 * Runs the private-letter tab. Data reaches the list by one path: the server's letter boxes are
 * saved into YouYuanDb, and the list then reloads from YouYuanDb, never straight from the
 * response. On first visibility the fragment registers with EventBusHelper's bus and requests the
 * boxes. A later RefreshMsgBoxEvent also triggers a reload, so other code can refresh the list by
 * posting that event. A reload fills the adapter, then sets the unread say-hello count on the
 * say-hello row.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.MsgBox;
import com.app.model.response.GetMsgBoxListResponse;
import com.app.ui.activity.MessageContentActivity;
import com.app.ui.activity.ReceiveSayHelloListActivity;
import com.app.ui.activity.RecentlyContactActivity;
import com.app.ui.adapter.PersonalLetterListAdapter;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

/**
 * The private-letter tab: the letters that are not say-hello letters, under the say-hello row.
 * The letter boxes come from the server into YouYuanDb; the list shows what YouYuanDb holds.
 */
public class PersonalLetterTabFragment extends MyFragment implements NewHttpResponeCallBack {

	private PersonalLetterListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal_letter_tab_layout, container, false);
		adapter = new PersonalLetterListAdapter();
		ListView listView = (ListView) view.findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				MsgBox msgBox = adapter.getItem(position);
				// Item type 1 is the say-hello row, which opens the list of received say-hellos
				// instead of one conversation.
				if (msgBox.getItemType() == 1) {
					startActivity(new Intent(getActivity(), ReceiveSayHelloListActivity.class));
				} else {
					Intent intent = new Intent(getActivity(), MessageContentActivity.class);
					intent.putExtra("userBase", msgBox.getUserBase());
					startActivity(intent);
				}
			}
		});
		view.findViewById(R.id.mail_user).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecentlyContactActivity.class));
			}
		});
		return view;
	}

	@Override
	protected void onVisible(boolean isInit) {
		// Registering and requesting only on the first showing keeps the fragment from registering
		// twice, which greenrobot EventBus rejects.
		if (isInit) {
			EventBusHelper.getDefault().register(this);
			RequestApiData.getInstance().getMsgBoxList(GetMsgBoxListResponse.class, this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops events from reaching a destroyed fragment whose adapter is gone.
		EventBusHelper.getDefault().unregister(this);
	}

	/**
	 * The letter boxes changed: the list reloads from YouYuanDb.
	 */
	public void onEventMainThread(RefreshMsgBoxEvent event) {
		reload();
	}

	private void reload() {
		final YouYuanDb db = YouYuanDb.getInstance();
		db.getMsgBoxList(false, new YouYuanDb.IGetDBCallBack<ArrayList<MsgBox>>() {
			@Override
			public void callBack(ArrayList<MsgBox> result) {
				// Clearing first makes the database result replace the rows instead of adding to
				// them.
				adapter.clearData();
				adapter.setData(result);
				adapter.notifyDataSetChanged();
				// The count is read after the list is set, so it applies to the freshly loaded
				// rows.
				db.getSayHelloMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(Integer count) {
						adapter.setSayHelloMsgCount(count);
					}
				});
			}
		});
	}

	@Override
	public void onResponeStart(String apiName) {
	}

	@Override
	public void onLoading(String apiName, long count, long current) {
	}

	@Override
	public void onSuccess(String apiName, Object object) {
		YouYuanDb.getInstance().saveMsgBoxList(((GetMsgBoxListResponse) object).getListMsgBox(),
				new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(Integer result) {
						// The reload waits for the save callback, so it reads the boxes the server
						// just sent.
						reload();
					}
				});
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
		Tools.showToast(strMsg);
	}
}
