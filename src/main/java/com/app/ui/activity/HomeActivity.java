/*
 * Runs the home screen. It swaps two tab fragments by hide and show, keyed by their tab ids, and
 * loads the server config and the current user at start. One callback, startCallBack, handles both
 * start requests and tells them apart by response type. The config goes into the application and
 * supplies the advert that the advert view opens on tap. If the user has neither a nickname nor a
 * pending one, the info steps in InterceptWomanInfoActivity open. Each tab fragment is created on
 * its first showing and only hidden after that, so it keeps its state between switches.
 */
package com.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.model.Advert;
import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.MyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.fragment.MySpaceTabFragment;
import com.app.ui.fragment.PersonalLetterTabFragment;
import com.app.util.Tools;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

/**
 * The home screen: the private-letter tab and the my-space tab, shown and hidden, and the
 * config's advert.
 */
public class HomeActivity extends YYBaseActivity implements View.OnClickListener {

	/**
	 * 私信tab
	 */
	public static final int TAB_PERSONAL_LETTER = 3000;
	/**
	 * 我的空间tab
	 */
	public static final int TAB_MY_SPACE = 5000;

	/**
	 * Starts at 0, which matches neither tab, so the first showTab from onCreate always runs.
	 */
	private int currentTabId;
	private View letterTab;
	private View spaceTab;
	private View adView;
	private Advert advert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_home_layout);
		letterTab = findViewById(R.id.btn_left);
		letterTab.setOnClickListener(this);
		spaceTab = findViewById(R.id.btn_right);
		spaceTab.setOnClickListener(this);
		adView = findViewById(R.id.advertise_iv);
		adView.setOnClickListener(this);
		showTab(TAB_PERSONAL_LETTER);
		// startCallBack is a field set at construction, so it already exists here even though it
		// is declared below.
		RequestApiData.getInstance().getConfigInfo(GetConfigInfoResponse.class, startCallBack);
		RequestApiData.getInstance().myInfo(MyInfoResponse.class, startCallBack);
	}

	/**
	 * Keeps the config and the current user, loaded at start, in the application.
	 */
	private final NewHttpResponeCallBack startCallBack = new NewHttpResponeCallBack() {
		@Override
		public void onResponeStart(String apiName) {
		}

		@Override
		public void onLoading(String apiName, long count, long current) {
		}

		@Override
		public void onSuccess(String apiName, Object object) {
			YYApplication application = YYApplication.getInstance();
			if (object instanceof GetConfigInfoResponse) {
				GetConfigInfoResponse config = (GetConfigInfoResponse) object;
				application.setConfigInfo(config);
				// The bound advert is kept so a tap on adView can run it.
				advert = Advert.Tool.bindAdView(config.getListAdvert(), adView,
						(int) getResources().getDimension(R.dimen.yf_advertise_img_height), HomeActivity.this);
			} else if (object instanceof MyInfoResponse) {
				User user = ((MyInfoResponse) object).getUser();
				application.setCurrentUser(user);
				// 还没有昵称，也没有审核中的昵称，先完善资料
				if (StringUtils.isEmpty(user.getNickName()) && StringUtils.isEmpty(user.getNameState())) {
					startActivity(new Intent(HomeActivity.this, InterceptWomanInfoActivity.class));
				}
			}
		}

		@Override
		public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
			Tools.showToast(strMsg);
		}
	};

	@Override
	public void onClick(View v) {
		if (v == adView) {
			Advert.Tool.execAdvert(advert, v, this);
		} else {
			// Any other clicked view counts as the space tab.
			showTab(v == letterTab ? TAB_PERSONAL_LETTER : TAB_MY_SPACE);
		}
	}

	public int getCurrentTabId() {
		return currentTabId;
	}

	/**
	 * 切换到私信tab
	 */
	public void setChangeTab() {
		showTab(TAB_PERSONAL_LETTER);
	}

	private void showTab(int tabId) {
		// Showing the tab that is already current does nothing.
		if (tabId == currentTabId) {
			return;
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Fragments are tagged with their tab id as a string, for example "3000" for the letter
		// tab. For the initial 0, no fragment is found and nothing is hidden.
		Fragment current = manager.findFragmentByTag(String.valueOf(currentTabId));
		if (current != null) {
			transaction.hide(current);
		}
		Fragment tab = manager.findFragmentByTag(String.valueOf(tabId));
		if (tab != null) {
			transaction.show(tab);
		} else {
			// Any id other than TAB_PERSONAL_LETTER builds the space tab.
			tab = tabId == TAB_PERSONAL_LETTER ? new PersonalLetterTabFragment() : new MySpaceTabFragment();
			transaction.add(R.id.fragment_container, tab, String.valueOf(tabId));
		}
		// commitNow applies the change before currentTabId and the selected states change, so they
		// never run ahead of the shown fragment.
		transaction.commitNow();
		currentTabId = tabId;
		letterTab.setSelected(tabId == TAB_PERSONAL_LETTER);
		spaceTab.setSelected(tabId == TAB_MY_SPACE);
	}
}
