/*
 * Shows the signed-in user's own space tab: the profile header and avatar, a photo strip,
 * character and hobby tags, recent visitors, the follow count, and purchase entries that open pay
 * pages taken from the application config. onCreateView inflates and caches the root view and the
 * photo RecyclerView. onVisible binds the widgets (initView) and draws the cached current user
 * only on the first show, then requests myInfo on every show. The shared httpRespone callback
 * replaces user and redraws on myInfo, and handles avatar and gallery uploads. isUploadHead
 * decides whether an upload result becomes the avatar. Event-bus handlers redraw or adjust the
 * follow count while the fragment is alive.
 */
package com.app.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.event.AttentionEvent;
import com.app.event.ChangeInfoEvent;
import com.app.event.UploadUserImageEvent;
import com.app.model.Advert;
import com.app.model.Image;
import com.app.model.PayUrlCfg;
import com.app.model.ReplyCfg;
import com.app.model.SeeMe;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.model.request.UploadImgRequest;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.MyInfoResponse;
import com.app.model.response.UploadImgResponse;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AttentionMeActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.ImagePreviewActivity;
import com.app.ui.activity.IntegrityAuthActivity;
import com.app.ui.activity.MemberSpaceActivity;
import com.app.ui.activity.PerfectInformationActivity;
import com.app.ui.activity.SettingActivity;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.VisitorMeActivity;
import com.app.ui.adapter.SpaceImageListAdapter;
import com.app.ui.adapter.viewholder.listener.ItemListener;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.wbtech.ums.UmsAgent;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.LogUtils;
import com.yy.util.date.DateUtils;
import com.yy.util.file.FileUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;
import com.yy.widget.InsertPictureDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One onClick handles every widget registered with this, switching on the view id, so a new
 * clickable view needs both setOnClickListener(this) and a case below.
 */
public class MySpaceTabFragment extends MyFragment implements View.OnClickListener {

	/**
	 * Root view kept across onCreateView calls so widgets bound once in initView stay valid when
	 * the tab is recreated.
	 */
	private View view;
	/**
	 * User being drawn. It is read from the application on first show, replaced by the server copy
	 * in the myInfo callback, and has its follow count changed in place by AttentionEvent.
	 */
	private User user;
	private ImageView userIconViewShadow;
	private TextView userName;
	private TextView userAge;
	private TextView userArea;

	// 关注
	private TextView attentCount;
	private RelativeLayout dynamicViewAttent;
	private TextView attentTitle;
	// 个人档案
	private RelativeLayout userInfoPerfect;
	private TextView userInfoProgress;
	// 特特点标签
	private LinearLayout characterHobbiesView;
	// 最近访问
	private LinearLayout dynamicView;
	private HorizontalScrollView scrollViewVist;
	private LinearLayout vistEmpty;
	private LinearLayout infoView;
	private ImageView userIconView;
	private TextView doubi;
	private TextView doubiTitle;
	private TextView writeLetters;
	private TextView vipUser;
	private TextView levelInfo;

	//购买无忧险
	private TextView mUserBuyTv;
	private View mUserBuyLine;
	private RelativeLayout mUserBuyLayout;
	
	private RecyclerView recyclerView;
	/**
	 * Created once in setImageListView; later calls refill this same adapter instead of building a
	 * new one.
	 */
	private RecyclerView.Adapter<?> adapter;
	private YYDataPool pool;
	/**
	 * Photo list for the strip. After setData it starts with a placeholder Image whose thumbnail
	 * URL is "empty", and the adapter treats position 0 as the add-photo slot.
	 */
	private List<Image> listImage;
	/**
	 * Tags chosen for display, at most four; index i picks style i in addRandomView.
	 */
	private List<String> randomData;
	/**
	 * Every disposition and hobby name for the user. getRandomData removes entries from it while
	 * it picks.
	 */
	private List<String> randomList;
	private YYBaseActivity mContext;
	/**
	 * Saved in onCreateView; initView and getVisitMeSpace use it to inflate visitor tiles and the
	 * empty view.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Flag from the latest onVisible call. onResponeStart reads it to decide whether to show the
	 * loading dialog.
	 */
	private Boolean isInit = false;
	private View mAdvertiseIv;
	/**
	 * Advert from the last successful myInfo. The ad view's click handler reads it when tapped,
	 * not when bound.
	 */
	private Advert advert;
	private View adDividView;

	// 设置浏览量显示数量
	private int vistMax = 6;
	private static final int REQUESTCODE_IMAGE_PREVIEW = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pool = YYDataPool.getInstance(mContext);
		// Registered for the whole fragment lifetime rather than view lifetime. Events can
		// therefore arrive before initView has bound the widgets, which is why the handlers check
		// attentCount first.
		EventBusHelper.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getDefault().unregister(this);
	}

	/**
	 * Another screen changed the profile, so this redraws from the application's current user
	 * without a network call. Before the tab is first shown (attentCount unbound) it waits for
	 * onVisible, which draws the same user.
	 */
	public void onEventMainThread(ChangeInfoEvent item) {
		if (null != item && item.getIsChange() && null != attentCount) {
			YYApplication application = YYApplication.getInstance();
			user = application.getCurrentUser();
			setData();
		}
	}

	/**
	 * Adjusts the follow count locally for instant feedback: isFollow 0 means one fewer, anything
	 * else one more. It then refetches myInfo, whose onSuccess replaces user with the server's
	 * copy. The section hides when the count drops to 0 or below. Before the tab is first shown it
	 * does nothing: onVisible fetches myInfo then.
	 */
	public void onEventMainThread(AttentionEvent event) {
			if (null == attentCount) {
				return;
			}
			int isFollow = event.getIsFollow();
			if(isFollow==0){
				long followNum = user.getFollowNum()-1;
				user.setFollowNum(followNum);
				if(followNum>0){
					attentTitle.setVisibility(View.VISIBLE);
					dynamicViewAttent.setVisibility(View.VISIBLE);
					attentCount.setText(String.valueOf(followNum) + "人");
				}else{
					attentTitle.setVisibility(View.GONE);
					dynamicViewAttent.setVisibility(View.GONE);
				}
			}else{
				long followNum = user.getFollowNum()+1;
				user.setFollowNum(followNum);
				attentTitle.setVisibility(View.VISIBLE);
				dynamicViewAttent.setVisibility(View.VISIBLE);
				attentCount.setText(String.valueOf(followNum) + "人");
			}
			RequestApiData.getInstance().myInfo(MyInfoResponse.class,
					httpRespone);
	}

	// 上传头像
	private boolean isUploadHead = false;
	/**
	 * Shared by myInfo and uploadImg requests; onSuccess tells them apart by the response type,
	 * not by apiName.
	 */
	NewHttpResponeCallBack httpRespone = new NewHttpResponeCallBack() {

		@Override
		public void onSuccess(String apiName, Object object) {

			if (object != null) {
				if (object instanceof MyInfoResponse) {
					MyInfoResponse info = (MyInfoResponse) object;
					// The server's user replaces the local one, so any local follow-count change
					// from AttentionEvent is overwritten here.
					user = info.getUser();
					setData();
					// The ad view is optional in the layout. The advert and the divider are only
					// shown when initView found it.
					if(mAdvertiseIv!=null){
						advert = info.getAdvert();
						Advert.Tool.bindAdView(advert, mAdvertiseIv,(int) mContext.getResources()
								.getDimension(R.dimen.yf_advertise_img_height));
						adDividView.setVisibility(View.VISIBLE);
					}
				} else if (object instanceof UploadImgResponse) {
					UploadImgResponse uploadInfo = (UploadImgResponse) object;
					if (null != uploadInfo && null != uploadInfo.getImage()) {
						Image image = uploadInfo.getImage();
						// Upload results that are not avatar uploads fall through with no UI
						// change; the strip already holds the local copy added before the request.
						if (null != image && isUploadHead) {

							UmsAgent.onCBtn(mContext, "uploadMyIconSuccess");
							// Both the fragment's user and the application's current user get the
							// new image, and its thumbnail URL is saved so setHeadImage can use it
							// when a URL contains "headcheck.jpg".
							user.setImage(image);
							setHead();
							YYPreferences.getInstance().setHeadUrl(image.getThumbnailUrl());
							Tools.showToast("上传头像成功");
							YYApplication application=YYApplication.getInstance();
							User user=application.getCurrentUser();
							if(user!=null){
								user.setImage(image);
							}
							// Lets other subscribers know the avatar changed.
							EventBusHelper.getDefault().post(new UploadUserImageEvent(true));
							// After an avatar upload, TranscribeVoiceActivity opens only when all
							// of these hold: the reply config has noImgUploadVoice 1, the current
							// user's gender is 1, and the config's voice URL is empty.
							ReplyCfg mReplyCfg = Tools.getReplyCfgVoice();

							if(mReplyCfg!=null){
								if(mReplyCfg.getNoImgUploadVoice()==1){
									if(YYApplication.getInstance().getCurrentUser().getGender()==1){
										boolean isHadTranscribeVoice = TextUtils.isEmpty(mReplyCfg.getVoiceUrl());
										if(isHadTranscribeVoice){
											Intent intent = new Intent(getActivity(), TranscribeVoiceActivity.class);
											intent.putExtra("from", "avoidAskForPhotos");
											startActivity(intent);
										}
									}
								}
							}
						}
					}
					// Cleared for every upload response, including one without an image, so a
					// later upload starts from false.
					isUploadHead = false;
				}
			}
			// Dismissed for every response type, matching the dialog shown in onResponeStart.
			mContext.dismissLoadingDialog();
		}

		@Override
		public void onResponeStart(String apiName) {
			// The dialog appears for requests started while the latest onVisible was a first show.
			// Refreshes on later shows run without it.
			if (isInit) {
				mContext.showLoadingDialog("正在加载中...");
			}
		}

		@Override
		public void onLoading(String apiName, long count, long current) {

		}

		@Override
		public void onFailure(String apiName, Throwable t, int errorNo,
							  String strMsg) {
			if (!StringUtils.isEmpty(strMsg)) {
				Tools.showToast(strMsg);
			} else {
				Tools.showToast("加载失败");
			}
			// Only a failed myInfo hides the ad; a failed upload leaves it as it was.
			if("/space/myInfo".equals(apiName) && mAdvertiseIv!=null){
				mAdvertiseIv.setVisibility(View.GONE);
			}
			mContext.dismissLoadingDialog();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		mContext = (YYBaseActivity) getActivity();
		// The layout is inflated once. Later calls reuse it, so state bound by initView survives.
		if (view == null) {
			view = inflater.inflate(R.layout.my_space, container, false);

		}
		if (null == recyclerView) {
			recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// A layout manager is set only when absent, so repeated onCreateView calls keep the
		// existing horizontal one.
		if(layoutManager == null){
			layoutManager = new LinearLayoutManager(
					mContext.getApplicationContext());
			((LinearLayoutManager)layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerView.setLayoutManager(layoutManager);
		}

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Looked up on every call. The myInfo callback makes it visible together with the ad.
		adDividView = view.findViewById(R.id.divid);
		return view;
	}

	@Override
	public boolean isSaveState() {
		return false;
	}

	@Override
	protected void onVisible(boolean isInit) {
		this.isInit = isInit;
		if (this.isInit) {
			initView(inflater, view);
			YYApplication application = YYApplication.getInstance();
			user = application.getCurrentUser();
			setData();
		}
		RequestApiData.getInstance().myInfo(MyInfoResponse.class, httpRespone);
	}

	// 初始化AcitonBar
	private void initActionBarView() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getChildFragmentManager()
				.findFragmentById(R.id.action_bar_fragment);
		// The right button opens SettingActivity.
		actionBarFragment.setRightBtnVisible(View.VISIBLE);
		actionBarFragment.setTitleName(getText(R.string.str_me_space_title)
				.toString());
		actionBarFragment.setRightBtnImage(R.drawable.setting_btn,
				new ActionBarFragment.IActionBarRightBtnOnClickListener() {
					@Override
					public void onClick(View view) {
						UmsAgent.onCBtn(mContext, "settingBtnClick");
						Intent intent = new Intent(mContext,
								SettingActivity.class);
						startActivity(intent);

					}
				});
	}

	private void initView(LayoutInflater inflater, View view) {
		initActionBarView();
		YYApplication application = YYApplication.getInstance();
		// Read here only to choose purchase wording and which rows to hide; setData reads the user
		// again when drawing.
		user = application.getCurrentUser();
		// 最近访客
		scrollViewVist = (HorizontalScrollView) view
				.findViewById(R.id.scrollViewVist);
		vistEmpty = (LinearLayout) view.findViewById(R.id.dynamic_view_empty);

		// 档案view
		infoView = (LinearLayout) view.findViewById(R.id.info_view);
		// 最近关注
		attentCount = (TextView) view.findViewById(R.id.attent_count);
		dynamicViewAttent = (RelativeLayout) view
				.findViewById(R.id.dynamic_view_attent);
		attentTitle = (TextView) view.findViewById(R.id.attent_title);

		// 用户头像
		userIconView = (ImageView) view
				.findViewById(R.id.member_space_user_image);
		userIconView.setOnClickListener(this);
		userIconViewShadow = (ImageView) view
				.findViewById(R.id.member_space_user_head_shadow);
		userIconViewShadow.setOnClickListener(this);
		// 用户名称
		userName = (TextView) view.findViewById(R.id.member_space_user_name);
		// 用户年龄
		userAge = (TextView) view.findViewById(R.id.member_space_user_age);
		// 用户城市
		userArea = (TextView) view.findViewById(R.id.member_space_user_area);

		// 性格爱好与动态
		characterHobbiesView = (LinearLayout) view
				.findViewById(R.id.character_dynamic_view);
		dynamicView = (LinearLayout) view.findViewById(R.id.dynamic_view);

		// 购买豆币勋章子女抛媚眼等
		doubi = (TextView) view.findViewById(R.id.member_space_user_diploma);
		writeLetters = (TextView) view.findViewById(R.id.member_space_user_write_letters);
		vipUser = (TextView) view.findViewById(R.id.member_space_user_vip);
		levelInfo = (TextView) view.findViewById(R.id.member_space_user_level);
		RelativeLayout mRlPurchaseServices = (RelativeLayout)view.findViewById(R.id.purchase_services);
		
		mRlPurchaseServices.setOnClickListener(this);
		
		// When gender is 1 and either app check holds, the services row reads as a VIP purchase
		// and the write-letters divider is hidden. onClick uses the same test to choose the VIP
		// URL.
		if(user!=null){
			if(user.getGender()==1&&(Tools.isYouYuanApp() || Tools.isYueHuiBaApp())){
				TextView mPurchaseServicesText = (TextView)view.findViewById(R.id.purchase_services_text);
				mPurchaseServicesText.setText("购买VIP会员");
				view.findViewById(R.id.user_write_letters_line).setVisibility(View.GONE);
			}
		}
		
		RelativeLayout mRlPurchaseDoubi = (RelativeLayout)view.findViewById(R.id.purchase_doubi);
		mRlPurchaseDoubi.setOnClickListener(this);
		doubiTitle = (TextView) view.findViewById(R.id.doubi_title);
		attentCount.setOnClickListener(this);
		infoView.setOnClickListener(this);
		doubi.setOnClickListener(this);
		writeLetters.setOnClickListener(this);
		vipUser.setOnClickListener(this);
		levelInfo.setOnClickListener(this);
		userInfoPerfect = (RelativeLayout) view
				.findViewById(R.id.user_info_perfect);
		userInfoProgress = (TextView) view.findViewById(R.id.user_info_progress);
		RelativeLayout mUserDiplomaLayout = (RelativeLayout) view
				.findViewById(R.id.user_diploma_layout);
		mUserDiplomaLayout.setOnClickListener(this);

		RelativeLayout mUserWriteLettersLayout = (RelativeLayout) view
				.findViewById(R.id.user_write_letters_layout);

		// Same condition as above, now hiding the whole write-letters row.
		if(user!=null){
			if(user.getGender()==1&&(Tools.isYouYuanApp() || Tools.isYueHuiBaApp())){
				mUserWriteLettersLayout.setVisibility(View.GONE);
			}
		}

		mUserWriteLettersLayout.setOnClickListener(this);

		RelativeLayout mUserVipLayout = (RelativeLayout) view
				.findViewById(R.id.user_vip_layout);
		mUserVipLayout.setOnClickListener(this);

		RelativeLayout mUserLevelLayout = (RelativeLayout) view
				.findViewById(R.id.user_level_layout);
		mUserLevelLayout.setOnClickListener(this);

		
		// The ad click reads the advert field at tap time, so it runs whatever the latest myInfo
		// returned. It casts the host to HomeActivity.
		mAdvertiseIv = view.findViewById(R.id.myself_advertise_iv);
		if(mAdvertiseIv!=null){
			mAdvertiseIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmsAgent.onCBtn(getActivity(),"advertisementIconClick");
					Advert.Tool.execAdvert(advert, v, (HomeActivity)getActivity());
				}
			});
		}
	}

	/**
	 * Draws every section from user. It may run before onCreateView, from an event or a callback,
	 * so mContext is resolved lazily and the method exits when the activity is missing or
	 * finishing, or when user is null.
	 */
	private void setData() {

		if (null == mContext) {
			mContext = (YYBaseActivity) getActivity();
		}
		if (mContext != null && !mContext.isFinishing() && user != null) {

			// Only some views are looked up lazily here. Fields such as doubiTitle, writeLetters
			// and userInfoPerfect must already be bound by initView.
			if (userName == null) {
				userName = (TextView) view
						.findViewById(R.id.member_space_user_name);
			}
			// A non-empty nameState is a pending name. It is shown with the "(审核中)" suffix instead
			// of the nickname.
			if (!TextUtils.isEmpty(user.getNameState())) {
				userName.setText(user.getNameState() + "(审核中)");
			} else {
				userName.setText(user.getNickName());
			}

			if (userAge == null) {
				userAge = (TextView) view
						.findViewById(R.id.member_space_user_age);
			}
			userAge.setText(String.valueOf(user.getAge()) + "岁");
			// With no area, the previous province text stays.
			if (user.getArea() != null) {
				if (userArea == null) {
					userArea = (TextView) view
							.findViewById(R.id.member_space_user_area);
				}

				userArea.setText(user.getArea().getProvinceName());
			}

			String doubiCountFormat = mContext
					.getString(R.string.str_doubi_title);
			doubiTitle.setText(String.format(doubiCountFormat,
					user.getBeanCurrencyCount()));
			
			String message;
			// Each purchase row reads "继续续费" when its flag is 1 and "立即订购" otherwise. The level
			// row uses getInfoLevel 5 instead of a flag.
			if(user.getIsMonthly()==1){
				message="继续续费";
			} else {
				message="立即订购";
			}
			writeLetters.setText(message);
			if(user.getIsVipUser()==1){
				message="继续续费";
			} else {
				message="立即订购";
			}
			vipUser.setText(message);
			if (user.getInfoLevel() == 5) {
				message="已经满级";
			} else {
				message="立即升级";
			}
			levelInfo.setText(message);
			
			// The insurance rows are switched to visible and given click handlers here only when
			// the flag is 1. Otherwise they keep their layout visibility.
			if(user.getIsShowLoveInsurance()==1){
				if(mUserBuyLine==null){
					mUserBuyLine=view.findViewById(R.id.user_buy_line);
				}
				mUserBuyLine.setVisibility(View.VISIBLE);
				
				if(mUserBuyLayout==null){
					mUserBuyLayout=(RelativeLayout)view.findViewById(R.id.user_buy_layout);
				}
				mUserBuyLayout.setVisibility(View.VISIBLE);
				mUserBuyLayout.setOnClickListener(this);
				
				if(mUserBuyTv==null){
					mUserBuyTv=(TextView)view.findViewById(R.id.member_space_user_buy_tv);
				}
				mUserBuyTv.setOnClickListener(this);
				
				if(user.getIsBuyInsurance()==1){
					message="继续续费";
				} else {
					message="立即订购";
				}
				mUserBuyTv.setText(message);
				
			}

			userInfoPerfect.setVisibility(View.VISIBLE);
			userInfoProgress.setText(user.getInfoLevel() + "%");

			// 加载头像
			setHead();
			// New lists on each call, so tags from a previous draw do not add up.
			randomData = new ArrayList<String>();
			randomList = new ArrayList<String>();
			// Names for the user's disposition and hobby values, looked up through the pool's
			// character and interest tables.
			List<String> listDisposition = pool.getKvsNames(
					pool.getCharacter(), user.getListDisposition());
			List<String> listHobby = pool.getKvsNames(pool.getInterset(),
					user.getListHobby());
			if (null != listDisposition && listDisposition.size() > 0) {
				randomList.addAll(listDisposition);
			}
			if (null != listHobby && listHobby.size() > 0) {
				randomList.addAll(listHobby);
			}

			if (null != randomList && randomList.size() > 0) {
				characterHobbiesView.setVisibility(View.VISIBLE);
				// Cleared before adding, so redrawing replaces the tags.
				characterHobbiesView.removeAllViews();
				// Fewer than four tags are all shown. Otherwise getRandomData picks up to four, so
				// 6 tags give 4 chosen at random.
				if (randomList.size() < 4) {
					randomData.addAll(randomList);
				} else {
					getRandomData();
				}
				for (int i = 0; i < randomData.size(); i++) {
					if (!TextUtils.isEmpty(randomData.get(i))) {
						addRandomView(i);
					}
				}
			}
			// A null list is replaced by a new list holding only the placeholder, which keeps the
			// add slot visible.
			listImage = user.getListImage();
			if (null == listImage) {
				listImage = new ArrayList<Image>();
				Image imageTemp = new Image();
				imageTemp.setThumbnailUrl("empty");
				listImage.add(0, imageTemp);
			}
			if (null != listImage) {
				if (listImage.size() > 0) {

					// A list that already starts with the placeholder is left as is, so drawing
					// the same list again does not add a second one.
					if ("empty".equals(listImage.get(0).getThumbnailUrl())) {

					} else {
						Image imageTemp = new Image();
						imageTemp.setThumbnailUrl("empty");
						listImage.add(0, imageTemp);
					}

				} else {
					Image imageTemp = new Image();
					imageTemp.setThumbnailUrl("empty");
					listImage.add(0, imageTemp);
				}
			}
			if (null != listImage && listImage.size() > 0) {
				setImageListView(listImage);
			}
			// Visitors are redrawn each time; getVisitMeSpace handles a null or empty list with
			// the empty view.
			List<SeeMe> seeMeList = user.getListSeeMe();
			getVisitMeSpace(seeMeList);
			// Zero or a negative count hides both the title and the section.
			if(user.getFollowNum()>0){
				attentTitle.setVisibility(View.VISIBLE);
				dynamicViewAttent.setVisibility(View.VISIBLE);
				attentCount.setText(String.valueOf(user.getFollowNum()) + "人");
			}else{
				attentTitle.setVisibility(View.GONE);
				dynamicViewAttent.setVisibility(View.GONE);
			}
		}
	}

	/* 设置图像操作 */
	private void setHead() {
		try {
			Bitmap defaultBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.user_icon_default);
			Image image = user.getImage();
			userIconViewShadow.setVisibility(View.GONE);
			if (null != image) {

				String url = image.getThumbnailUrl();

				// The review overlay shows for a local upload, which is marked with isMain 10, or
				// for a URL containing "headcheck.jpg".
				if (image.getIsMain() == 10 ||  ( url != null&& url.contains("headcheck.jpg") )) {
					userIconViewShadow.setVisibility(View.VISIBLE);
					userIconViewShadow.setImageResource(R.drawable.check_head_g);
				}else{
					userIconViewShadow.setVisibility(View.GONE);
				}

				setHeadImage(url, defaultBitmap);

			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Set from dimens in setImageListView and passed to the preview screen as the image size.
	 */
	private int defaultWidth = 0;
	private int defaultHeight = 0;

	/* 设置用户图像 */
	private void setHeadImage(String url, Bitmap defaultBitmap) {
		if (!StringUtils.isEmpty(url)) {
			if (LogUtils.DEBUG) {
				LogUtils.e("init =====url===" + url);
			}
			//tab的头像
			if(url != null && url.contains("headcheck.jpg")){
				// A URL containing "headcheck.jpg" is swapped for the thumbnail URL saved after
				// the last successful avatar upload.
				url = YYPreferences.getInstance().getHeadUrl();
			}

			int width = userIconView.getLayoutParams().width;
			int height = userIconView.getLayoutParams().height;
			// The URL is stored as the tag before loading, with the view's layout-param size as
			// the requested size.
			userIconView.setTag(url);
			YYApplication.getInstance()
					.getImageLoader()
					.get(url,
							VolleyUtil.getImageListener(userIconView, defaultBitmap,
									defaultBitmap), width, height, true);
		} else {
			userIconView.setImageBitmap(defaultBitmap);
		}

	}

	/**
	 * Opens the full-screen preview. Adapter positions count the placeholder, so position 1
	 * becomes imagePosition 0. Placeholders are filtered out of the list sent along so these
	 * indices line up. With no real photos it returns without opening. With a null user it opens
	 * without a list.
	 */
	private void showBigImagePreview(int position) {
		Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
		intent.putExtra("extra_open_anim_in", R.anim.zoom_enter);
		intent.putExtra("extra_close_anim_out", R.anim.zoom_exit);
		intent.putExtra("imagePosition", position - 1);
		intent.putExtra("imageWidth", defaultWidth);
		intent.putExtra("imageHeight", defaultHeight);
		if (null != user) {
			ArrayList<Image> listImage = new ArrayList<Image>();
			if (null != user.getListImage()) {
				List<Image> list = user.getListImage();
				for (int i = 0; i < list.size(); i++) {
					if (null != list.get(i)
							&& !"empty".equals(list.get(i).getThumbnailUrl())) {
						listImage.add(list.get(i));
					}
				}
			}
			if (null == listImage || listImage.size() < 1) {
				LogUtils.d("listImage == null or listImage.size() < 1 ");
				return;
			}
			intent.putExtra("listImage", listImage);
			intent.putExtra("memberId", user.getId());
			intent.putExtra("isSayHello", user.isSayHello());
		}
		this.startActivityForResult(intent, REQUESTCODE_IMAGE_PREVIEW);
	}

	/**
	 * Adds random distinct entries of randomList to randomData until it holds four (size > 3). On
	 * a duplicate it removes that entry from randomList, recurses on the shorter list, and stops
	 * this loop. The loop runs at most randomList.size() times, so fewer than four can be picked.
	 */
	private void getRandomData() {
		if (randomList != null) {
			for (int i = 0; i < randomList.size(); i++) {
				if (randomData.size() > 3) {
					break;
				}
				Random rm = new Random();
				// 获得随机数
				int index = rm.nextInt(randomList.size());
				if (randomData.contains(randomList.get(index))) {
					randomList.remove(index);
					if (null != randomList && randomList.size() > 0) {
						getRandomData();
					}
					break;
				} else {
					randomData.add(randomList.get(index));
				}
			}
		}
	}

	/**
	 * Builds one tag. Indexes 0 to 3 get the matching round background and colour; any other index
	 * keeps the default style. The right margin is my_space_padding, and the text size of 9 is in
	 * sp.
	 */
	private void addRandomView(int randomIndex) {
		if(null==mContext){
			return;
		}
		if(null!=mContext&&mContext.isFinishing()){
			return;
		}
		TextView titleText = new TextView(mContext);
		// The same params object gets its margin below, after being set on the view, so the margin
		// still applies.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		characterHobbiesView.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setLayoutParams(params);
		// 设置补白
		int padding = (int) mContext.getResources().getDimension(
				R.dimen.my_space_padding);
		params.setMargins(0, 0, padding, 0);
		titleText.setTextSize(9);// 字体大小
		if (null != randomData && randomData.size() > randomIndex) {
			switch (randomIndex) {
			case 0:
				titleText.setBackgroundResource(R.drawable.space_round_1);
				titleText.setTextColor(mContext.getResources().getColor(
						R.color.member_space_dyname_1));
				break;
			case 1:
				titleText.setBackgroundResource(R.drawable.space_round_2);
				titleText.setTextColor(mContext.getResources().getColor(
						R.color.member_space_dyname_2));
				break;
			case 2:
				titleText.setBackgroundResource(R.drawable.space_round_3);
				titleText.setTextColor(mContext.getResources().getColor(
						R.color.member_space_dyname_3));
				break;

			case 3:
				titleText.setBackgroundResource(R.drawable.space_round_4);
				titleText.setTextColor(mContext.getResources().getColor(
						R.color.member_space_dyname_4));
				break;
			default:
				break;
			}
			titleText.setText(randomData.get(randomIndex));
			characterHobbiesView.addView(titleText);
		}

	}

	// 获取访客信息
	private void getVisitMeSpace(List<SeeMe> arrImage) {
		if (null != arrImage && arrImage.size() > 0) {
			scrollViewVist.setVisibility(View.VISIBLE);
			vistEmpty.setVisibility(View.GONE);
			// Emptied first so a redraw replaces the tiles.
			dynamicView.removeAllViews();

			Bitmap defaultBitmap = BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.picture_default);
			int defaultWidth = mContext != null ? (int) mContext
					.getResources().getDimension(
							R.dimen.my_space_list_image_item_width_1) : Tools
					.px2dp(48);
			int defaultHeight = mContext != null ? (int) mContext
					.getResources().getDimension(
							R.dimen.my_space_list_image_item_width_1) : Tools
					.px2dp(48);
			List<SeeMe> currentArrImage = new ArrayList<SeeMe>();
			if (null != arrImage && arrImage.size() > vistMax) {
				for (int i = 0; i < vistMax - 1; i++) {
					// The loop bound is vistMax - 1, so i reaches vistMax only if the loop runs
					// further.
					if (i == vistMax) {
						break;
					}
					currentArrImage.add(arrImage.get(i));
				}
				SeeMe imageTemp = new SeeMe();

				imageTemp.setUserBase(null);
				currentArrImage.add(imageTemp);
			} else {
				currentArrImage.addAll(arrImage);
			}
			for (int i = 0; i < currentArrImage.size(); i++) {
				View convertView = inflater.inflate(R.layout.vist_me_space_item, null);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
				TextView timeText = (TextView) convertView.findViewById(R.id.title);
				final SeeMe image = currentArrImage.get(i);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "whoLookMeClick");

						UserBase userbase = image.getUserBase();
						if (null != userbase && userbase.getImage() != null) {
							Intent intent = new Intent(getActivity(),
									MemberSpaceActivity.class);
							intent.putExtra("userBase", userbase);
							getActivity().startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									VisitorMeActivity.class);
							intent.putExtra("currentMember", user);
							getActivity().startActivity(intent);
						}

					}
				});

				// Every tile starts with the default picture, and the remote image or a local
				// drawable replaces it.
				imageView.setImageBitmap(defaultBitmap);
				if (null != image) {

					UserBase userbase = image.getUserBase();
					if (null != userbase && userbase.getImage() != null) {

						String url = userbase.getImage().getThumbnailUrl();
						imageView.setTag(url);
						// URLs containing "girl122.png" or "man122.png" are not fetched; the
						// matching local visitor drawable is used instead. An empty URL shows
						// picture_default.
						if (!StringUtils.isEmpty(url) && !url.contains("girl122.png")
								&& !url.contains("man122.png")) {
							YYApplication
									.getInstance()
									.getImageLoader()
									.get(url,
											VolleyUtil
													.getImageListener(
															imageView,
															false),
											defaultWidth, defaultHeight, 10.0F);
						} else if (!TextUtils.isEmpty(url)) {
							if (url.contains("girl122.png")) {
								imageView.setImageResource(R.drawable.my_space_vist_girl);
							}else{
								imageView.setImageResource(R.drawable.my_space_vist_man);
							}
						} else {
							imageView.setImageResource(R.drawable.picture_default);
						}
						// The raw time string is converted by DateUtils before display; a missing
						// time leaves the layout's text.
						if (!TextUtils.isEmpty(image.getTime())) {
							String temp = image.getTime();

							if (!StringUtils.isEmpty(temp)) {
								temp = DateUtils.getTimeStringDisplay(temp);
								timeText.setText(temp);
							}
						}
						dynamicView.addView(convertView);
					} else {
						timeText.setText("");
						imageView.setImageResource(R.drawable.visit_more);

						dynamicView.addView(convertView);
					}

				}
			}
		} else {
			
				// No visitors: the strip is hidden and a fresh empty view is added. Tapping it
				// asks HomeActivity to change tab.
				scrollViewVist.setVisibility(View.GONE);
				vistEmpty.setVisibility(View.VISIBLE);
				vistEmpty.removeAllViews();
				View view = inflater.inflate(R.layout.empty_myspace_view,null);
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UmsAgent.onCBtn(mContext, "whoLookMeClick");
						((HomeActivity) getActivity()).setChangeTab();
					}
				});

				vistEmpty.addView(view);
			
			
		}
	}

	/**
	 * Each purchase case opens a web page with a URL from the application config's PayUrlCfg. If
	 * the config or the pay settings are null, the tap only logs the click event, except the
	 * insurance case, which logs nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_space_user_diploma:
		case R.id.user_diploma_layout:
			UmsAgent.onCBtn(mContext, "doubiRechargeClick");
			YYApplication doubiApplication = YYApplication.getInstance();
			GetConfigInfoResponse doubiConfigInfo = doubiApplication
					.getConfigInfo();
			if (null != doubiConfigInfo) {
				PayUrlCfg otherConfig = doubiConfigInfo.getPayUrlCfg();
				if (null != otherConfig) {
					mContext.showWebViewActivity(otherConfig.getBuyBeanUrl(),
							"购买豆币");
				}
			}
			break;
		case R.id.member_space_user_write_letters:
		case R.id.user_write_letters_layout:
			UmsAgent.onCBtn(mContext, "writeLettersRechargeClick");
			YYApplication mListApplication = YYApplication.getInstance();
			GetConfigInfoResponse configInfo = mListApplication.getConfigInfo();
			if (null != configInfo) {
				PayUrlCfg otherConfig = configInfo.getPayUrlCfg();
				if (null != otherConfig) {
					mContext.showWebViewActivity(otherConfig.getBuyMonthlyUrl(),
							"写信包月");
				}
			}
			break;
		case R.id.member_space_user_vip:
		case R.id.user_vip_layout:
			UmsAgent.onCBtn(mContext, "vipRechargeClick");
			YYApplication mVipApplication = YYApplication.getInstance();
			GetConfigInfoResponse mVipConfig = mVipApplication.getConfigInfo();
			if (null != mVipConfig) {
				PayUrlCfg otherConfig = mVipConfig.getPayUrlCfg();
				if (null != otherConfig) {
					mContext.showWebViewActivity(otherConfig.getBuyVipUrl(),
							"购买vip会员");
				}
			}
			break;
		case R.id.member_space_user_level:
		case R.id.user_level_layout:
			UmsAgent.onCBtn(mContext, "integrityUpgradeClick");
			Intent intent = new Intent(getActivity(),
					IntegrityAuthActivity.class);
			getActivity().startActivity(intent);
			break;
			
		case R.id.member_space_user_buy_tv:
		case R.id.user_buy_layout:	
			YYApplication mInsuranceApplication = YYApplication.getInstance();
			GetConfigInfoResponse mInsuranceConfig = mInsuranceApplication.getConfigInfo();
			
			if (null != mInsuranceConfig) {
				PayUrlCfg otherConfig = mInsuranceConfig.getPayUrlCfg();
				if(null!=otherConfig){
					mContext.showWebViewActivity(otherConfig.getBuyInsuranceUrl(),
							"购买无忧险");	
				}
			}
			break;
		case R.id.attent_count:
			UmsAgent.onCBtn(mContext, "attentionClick");
			Intent mIntent = new Intent(getActivity(),
					AttentionMeActivity.class);
			getActivity().startActivity(mIntent);
			break;
		case R.id.info_view:
			UmsAgent.onCBtn(mContext, "perfectInfoClick");
			Intent inf=new Intent(getActivity(),PerfectInformationActivity.class);
			inf.putExtra("userBase",user);
			getActivity().startActivity(inf);
			break;
		case R.id.member_space_user_image:
		case R.id.member_space_user_head_shadow:
			UmsAgent.onCBtn(mContext, "uploadMyIconIntercept");
			// Avatar upload: uploadImg type 1 with isUploadHead set to true. A local Image marked
			// isMain 10 is inserted after the placeholder at index 1, so the strip shows it before
			// the server answers. A missing file is caught and nothing is inserted.
			mContext.showNewInsertPictureDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
				@Override
				public void onAddImageFinish(String imagePath, Bitmap bitmap) {
					UmsAgent.onCBtn(mContext, "userImageClick");
					if (StringUtils.isEmpty(imagePath) || user == null) {
						return;
					}
					String imageSuffix = FileUtils.getFileExtName(imagePath);
					// Set before the request so that onSuccess treats the result as the new
					// avatar.
					isUploadHead = true;
					try {
						// 上传头像
						InputStream is = new FileInputStream(
								new File(imagePath));
						RequestApiData.getInstance().uploadImg(
								new UploadImgRequest(1, is, imageSuffix),
								UploadImgResponse.class, httpRespone);

						Image image = new Image();
						image.setImageUrl(imagePath);
						image.setThumbnailUrl(imagePath);
						image.setIsMain(10);
						if (null != listImage && listImage.size() > 0) {
							Image img = listImage.get(0);
							if (null != img
									&& "empty".equals(img.getThumbnailUrl())) {
								// Inserted only when index 0 is the placeholder, which keeps it as
								// the add slot.
								listImage.add(1, image);
								if (null != listImage && listImage.size() > 0) {
									setImageListView(listImage);
								}
							}
						}

					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.purchase_services:// 购买服务
			UmsAgent.onCBtn(mContext, "buyServiceClick");
			YYApplication app = YYApplication.getInstance();
			GetConfigInfoResponse res = app.getConfigInfo();
			if (null != res) {
				PayUrlCfg otherConfig = res.getPayUrlCfg();
				if (null != otherConfig) {
					// yy使用此链接
					if(user!=null&&user.getGender()==1&&(Tools.isYouYuanApp() || Tools.isYueHuiBaApp())){
						mContext.showWebViewActivity(
								otherConfig.getBuyVipUrl(), "购买vip会员");	
					}else{
						mContext.showWebViewActivity(
								otherConfig.getBuyServiceUrl(), "购买服务");	
					}
				}
			}
			break;
		case R.id.purchase_doubi:// 购买豆币
			UmsAgent.onCBtn(mContext, "doubiRechargeClick");
			YYApplication application = YYApplication.getInstance();
			GetConfigInfoResponse configInfoDoubi = application.getConfigInfo();
			if (null != configInfoDoubi) {
				PayUrlCfg otherConfig = configInfoDoubi.getPayUrlCfg();
				if (null != otherConfig) {
					mContext.showWebViewActivity(otherConfig.getBuyBeanUrl(),
							"购买豆币");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing without a live activity. The first call creates the adapter from images and
	 * attaches the click listener. Later calls clear the adapter and reload it from the listImage
	 * field, then scroll to the start so the item inserted at index 1 is visible.
	 */
	private void setImageListView(final List<Image> images) {
		if(null==mContext){
			return;
		}
		if(null!=mContext&&mContext.isFinishing()){
			return;
		}
		defaultWidth = (int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_width);
		defaultHeight = (int) mContext.getResources().getDimension(R.dimen.member_space_list_image_item_height);
		if (null != recyclerView) {
			recyclerView.setVisibility(View.VISIBLE);
		}
		if (null == adapter) {
			adapter = new SpaceImageListAdapter(images,mContext.getApplicationContext(),true);
			((SpaceImageListAdapter)adapter).setOnItemListener(new ItemListener() {
				@Override
				public void onItemClick(View view, int position) {
							// Position 0 is the placeholder and opens the picture picker
							// (uploadImg type 2); other positions open the preview.
							if (position == 0) {// 当点击第一张的时候
								mContext.showInsertPictureDialog(new InsertPictureDialog.InsertionPictureOnFinishListener() {
									@Override
									public void onAddImageFinish(String imagePath,
											Bitmap bitmap) {
										if (StringUtils.isEmpty(imagePath)
												|| user == null) {
											return;
										}

										String imageSuffix = FileUtils.getFileExtName(imagePath);
										isUploadHead = false;
										try {
											YYApplication application = YYApplication.getInstance();
											User user = application.getCurrentUser();
											// headUrl stays null when the current user's image is
											// a local upload (isMain 10), so an unconfirmed upload
											// does not count as a portrait.
											String headUrl = null;
											if(null != user){
												Image image = user.getImage();
												if(null != image && image.getIsMain() != 10){
													headUrl = image.getThumbnailUrl();
												}
											}
											// When the strip holds only the placeholder and
											// Tools.hasPortrait rejects headUrl, this gallery
											// upload also becomes the avatar. For example, with no
											// photos and no portrait, the first photo added sets
											// the head image.
											if (null != listImage
													&& listImage.size() == 1 && !Tools.hasPortrait(headUrl)) {
												isUploadHead = true;
											}

											// 上传头像
											InputStream is = new FileInputStream(
													new File(imagePath));
											RequestApiData.getInstance()
													.uploadImg(new UploadImgRequest(2,is, imageSuffix),
															UploadImgResponse.class,
															httpRespone);

											Image image = new Image();
											image.setImageUrl(imagePath);
											image.setThumbnailUrl(imagePath);
											image.setIsMain(10);
											if (null != listImage
													&& listImage.size() > 0) {
												Image img = listImage.get(0);
												if (null != img
														&& "empty".equals(img
																.getThumbnailUrl())) {
													listImage.add(1, image);
													if (null != listImage
															&& listImage.size() > 0) {
														setImageListView(listImage);
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} else {
								showBigImagePreview(position);
							}
				}
			});
			recyclerView.setAdapter(adapter);
		} else {
			((SpaceImageListAdapter)adapter).clearData();
			((SpaceImageListAdapter)adapter).addListImage(listImage);
			((SpaceImageListAdapter)adapter).notifyDataSetChanged();
			// Scrolls back to the start so the newly inserted photo at index 1 is on screen.
			recyclerView.scrollToPosition(0);
		}
	}
}
