package com.app.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.constants.ConfigConstants;
import com.app.db.YouYuanDb;
import com.app.event.RefreshMsgBoxEvent;
import com.app.model.request.FilterUnreadRequest;
import com.app.model.request.SetDisturbStateRequest;
import com.app.model.response.FilterUnreadResponse;
import com.app.model.response.GetConfigInfoResponse;
import com.app.model.response.SetDisturbStateResponse;
import com.app.service.DownloadService;
import com.app.ui.YYBaseActivity;
import com.app.ui.activity.AvoidInterferenceActivity;
import com.app.ui.activity.DisdisturbHelperActivity;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.IsYourFavoriteActivity;
import com.app.ui.activity.PerfectInformationToLetter;
import com.app.ui.activity.TranscribeVoiceActivity;
import com.app.ui.activity.VoiceGroupChatActivity;
import com.app.util.EventBusHelper;
import com.app.util.Tools;
import com.app.util.cache.YYPreferences;
import com.app.widget.dialog.CommonDiaLog;
import com.app.widget.dialog.ReceiveLetterDialog;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.List;

/**
 * An advert from the server. Its id and type together pick the action that execAdvert runs, and
 * imgUrl is the picture bound to the advert view.
 */
public class Advert {
	private int id;
	private int type;
	private String url;
	private String imgUrl;
	private int autoOpen;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImgUrl() {
		if(!StringUtils.isEmpty(imgUrl)&&!imgUrl.trim().toLowerCase().startsWith("http")){
			imgUrl = ConfigConstants.URL_HOST+"/"+imgUrl;
		}
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getAutoOpen() {
		return autoOpen;
	}
	public void setAutoOpen(int autoOpen) {
		this.autoOpen = autoOpen;
	}
	
	/**
	 * 广告操作 (由广告的id和type换算得出)
	 */
	public interface Action{
		int NOT_SUPPORT = -1;
		int WEB = 0;
		int DOWNLOAD = 1;
		int MSG_HELPER = 2;
		int AVOID_DISTURB = 3;
		int COMPLETE_INFO = 4;
		int RECOMMEND_USERS = 5;
		int SAY_HELLO_MSG_FILTER = 6;	//有招呼消息
		int NOT_IMG_MSG_FILTER = 7;		//无头像消息
		int DIFFPROVINCES_MSG_FILTER = 8;//不同省份消息
		int NOT_CONFORM_AGE_MSG_FILTER = 9;//不符合标准年龄消息
		int NOT_VERIFY_IDENTITY_MSG_FILTER = 10;//未经实名认证身份的消息
		int UPLOAD_VOICE = 11; //上传语音
		int INTERCEPT_VOICE = 12; //拦截别人语音
		int SEND_LEAVE_MSG = 13; //随机匹配一封信件
		int SHOW_HELP = 14; //显示帮助提示
		int SHOW_VOICE_GROUP_CHAT = 15;//语音交友
	}
	
	public static class Tool{
		/**
		 * Maps id and type to an Action. Type matters only for id 1 and id 6: id 6 with type 3
		 * gives DIFFPROVINCES_MSG_FILTER. Any pair not listed, such as id 11 or id 1 with type 3,
		 * gives NOT_SUPPORT, which execAdvert ignores.
		 */
		private static int toAction(Advert ad){
			int action = Action.NOT_SUPPORT;
			int id = ad.getId();
			int type = ad.getType();
			if(id==1){ //H5 & 应用更新
				if(type==1){ //H5
					action = Action.WEB;
				}else if(type==2){ //应用更新
					action = Action.DOWNLOAD;
				}
			}else if(id==2){
				action = Action.MSG_HELPER;			
			}else if(id==3){
				action = Action.AVOID_DISTURB;
			}else if(id==4){
				action = Action.COMPLETE_INFO;
			}else if(id==5){
				action = Action.RECOMMEND_USERS;
			}else if(id==6){//小助手过滤
				if(type==1){//有招呼消息
					action = Action.SAY_HELLO_MSG_FILTER;
				}else if(type==2){//无头像消息
					action = Action.NOT_IMG_MSG_FILTER;
				}else if(type==3){//不同省份消息
					action = Action.DIFFPROVINCES_MSG_FILTER;
				}else if(type==4){//不符合标准年龄消息
					action = Action.NOT_CONFORM_AGE_MSG_FILTER;
				}else if(type==5){//未经实名认证身份的消息
					action = Action.NOT_VERIFY_IDENTITY_MSG_FILTER;
				}
			}else if(id==7){ //上传语音评价
				action = Action.UPLOAD_VOICE;				
			}else if(id==8){//拦截语音
				action = Action.INTERCEPT_VOICE;
			}else if(id==9){//送信
				action = Action.SEND_LEAVE_MSG;
			}else if(id==10){//显示帮助提示
				action = Action.SHOW_HELP;
			}else if(id==12){//语音交友
				action = Action.SHOW_VOICE_GROUP_CHAT;
			}
			return action;			
		}

		/**
		 * Handles two adverts at most. The first one with autoOpen 0 is drawn into adView and
		 * returned. The first one with autoOpen 1 is run at once. Other autoOpen values are
		 * skipped. A null or empty list does nothing and returns null.
		 */
		public static  Advert bindAdView(List<Advert> advertList,View adView,int disMiss,final HomeActivity activity){
			Advert advert = null;
			if(advertList!=null&&advertList.size()>0){
					for(Advert ad:advertList){
						if(ad.getAutoOpen()==0){
							advert = ad;
							bindAdView(ad,adView,disMiss);
							break;
						}
					}
					for(Advert ad:advertList){
						if(ad.getAutoOpen()==1){
							Tool.execAdvert(ad,adView,activity);
							break;
						}
					}
			}
			return advert;
		}
		
		/**
		 * A null view is left alone. A null advert or an empty image URL hides the view. Otherwise
		 * the view is shown and the image is loaded into it through the app's shared ImageLoader.
		 */
		public static void bindAdView(final Advert advertInfo,final View adView,int disappearTime) {
			if(adView==null){
				return;
			}
			if(advertInfo!=null){
				final String imgUrl = advertInfo.getImgUrl();
				if(!StringUtils.isEmpty(imgUrl)){
					int maxW = adView.getWidth();
					int maxH = adView.getHeight();
					if(maxH==0||maxW==0){
						maxW = YYPreferences.getInstance().getScreenWidth();
					}
					adView.setVisibility(View.VISIBLE);
					YYApplication.getInstance().getImageLoader().get(imgUrl, VolleyUtil.getImageListener(adView));
				}else{
					adView.setVisibility(View.GONE);
				}
			}else{
				adView.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Does nothing without an activity. The app name is used as the H5 page title.
		 */
		public static void execAdvert(final Advert adverInfo, View view,
				final HomeActivity activity) {
			if(activity!=null){
				execAdvert(adverInfo,activity,view,activity.getString(R.string.app_name));
			}	
		}
		
		/**
		 * 执行广告对应的操作
		 * @param adverInfo 广告
		 * @param activity
		 * @param adView 广告视图
		 * @param webTitle H5页面标题
		 */
		public static void execAdvert(final Advert adverInfo,final HomeActivity activity,View adView,String webTitle) {
			// All later branches use the activity, so both checks must happen before dispatch.
			if(adverInfo==null||activity==null){
				return;
			}
			int action = toAction(adverInfo);
			switch (action) {
			case Action.WEB:
				String url = adverInfo.getUrl();
				activity.showWebViewActivity(url, "advertUrl",webTitle);
				break;
			case Action.DOWNLOAD:
				url = adverInfo.getUrl();
				if(!StringUtils.isEmpty(url)){
					Intent updateIntent = new Intent(activity,
							DownloadService.class);
					url = url.trim();
					updateIntent.putExtra("url", url);
					activity.startService(updateIntent);
				}
				break;
			case Action.MSG_HELPER:
				// The dialog is built now but shown 500 ms later on the Handler of the calling
				// thread's Looper.
				final ReceiveLetterDialog dialog = ReceiveLetterDialog.newInstance(adverInfo.getType());
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.show(activity.getSupportFragmentManager(), "dialog");
					}
				}, 500);
				break;
			case Action.AVOID_DISTURB:
				Intent avoidIntent = new Intent(activity, AvoidInterferenceActivity.class);
				avoidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				avoidIntent.putExtra("from", "advert");
				activity.startActivity(avoidIntent);
				break;
			case Action.COMPLETE_INFO:
				Intent completeInfoIntent = new Intent(activity,
						PerfectInformationToLetter.class);
				completeInfoIntent.putExtra("userBase", YYApplication.getInstance()
						.getCurrentUser());
				activity.startActivity(completeInfoIntent);
				break;
			case Action.RECOMMEND_USERS:
				launch(activity, IsYourFavoriteActivity.class);
				break;
			case Action.SAY_HELLO_MSG_FILTER:
				// Each filter branch shows its dialog only if there is at least one matching
				// unread message. The text is formatted with the total unread count first and the
				// filtered count second. The number passed to showFilterDialog (1 to 5) equals the
				// advert type for id 6 and is reused as the server filter type.
				final YouYuanDb db = YouYuanDb.getInstance();
				db.getSayHelloMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(Integer totalCount) {
									String text = activity.getString(
											R.string.filter_msg_sayhi,totalCount,result);
									showFilterDialog(activity, 1, text, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_IMG_MSG_FILTER:
				final YouYuanDb db2 = YouYuanDb.getInstance();
				db2.getNotImgMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db2.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(Integer totalCount) {
									String text = activity.getString(
											R.string.filter_msg_no_head,totalCount,result);
									showFilterDialog(activity, 2, text, result);
								}
							});
						}
					}
				});
				break;
			case Action.DIFFPROVINCES_MSG_FILTER:
				final YouYuanDb db3 = YouYuanDb.getInstance();
				db3.getDiffProvincesMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db3.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(Integer totalCount) {
									String text = activity.getString(
											R.string.filter_msg_diff_provinces,totalCount,result);
									showFilterDialog(activity, 3, text, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_CONFORM_AGE_MSG_FILTER:
				final YouYuanDb db4 = YouYuanDb.getInstance();
				db4.getNoConformAgeMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db4.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(Integer totalCount) {
									String text = activity.getString(
											R.string.filter_msg_no_conform_age,totalCount,result);
									showFilterDialog(activity, 4, text, result);
								}
							});
						}
					}
				});
				break;
			case Action.NOT_VERIFY_IDENTITY_MSG_FILTER:
				final YouYuanDb db5 = YouYuanDb.getInstance();
				db5.getNoVerifyIdentityMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db5.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(Integer totalCount) {
									String text = activity.getString(
											R.string.filter_msg_no_verify_id,totalCount,result);
									showFilterDialog(activity, 5, text, result);
								}
							});
						}
					}
				});
				break;
			case Action.UPLOAD_VOICE:
				// adView is dereferenced here, so this action needs a non-null view.
				adView.setBackgroundResource(R.drawable.ad_bg);
				UmsAgent.onCBtn(YYApplication.getInstance(), "adVoiceChoiceGo");
				UmsAgent.onCBtn(YYApplication.getInstance(), "adVoiceClickCount");
				Intent voiceIntent = new Intent(activity, TranscribeVoiceActivity.class);
				voiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				voiceIntent.putExtra("from", "yuanFenActivityAD");
				activity.startActivity(voiceIntent);
				break;
			case Action.SHOW_HELP:
				// Uses the say-hello unread count as its trigger. The helper screen opens only if
				// the letters tab is still current when the 500 ms delay ends.
				final YouYuanDb db6 = YouYuanDb.getInstance();
				//显示提示
				db6.getSayHelloMsgUnreadCount(new YouYuanDb.IGetDBCallBack<Integer>() {
					@Override
					public void callBack(final Integer result) {
						if (result>0) {
							//显示所有未读数量
							db6.getAllUnreadMsgBoxCount(new YouYuanDb.IGetDBCallBack<Integer>() {
								@Override
								public void callBack(final Integer totalCount) {
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											if(activity.getCurrentTabId() == HomeActivity.TAB_PERSONAL_LETTER){
												Intent intent = new Intent(activity,DisdisturbHelperActivity.class);
												intent.putExtra("totalCount", totalCount);
												intent.putExtra("result", result);
												activity.startActivity(intent);
											}else{
												if(LogUtils.DEBUG){
													LogUtils.w("非私信tab无法显示小助手");
												}
											}
										}
									}, 500);
								}
							});
						}
					}
				});
				break;
			case Action.INTERCEPT_VOICE:
			    launch(activity, TranscribeVoiceActivity.class);
				break;
			case Action.SEND_LEAVE_MSG:
				break;
			case Action.SHOW_VOICE_GROUP_CHAT:
				if(activity!=null){
					YYPreferences pref = YYPreferences.getInstance();
					// The preference decides between opening the room and showing the pay prompt.
					if(pref.isShowVoiceGroupChat()){
						Intent intent = new Intent(activity,VoiceGroupChatActivity.class);
						activity.startActivity(intent);
					}else{
						showTimeStopDialog(activity);
					}
				}
				break;
			default:
				break;
			}		
		}
		
		/**
		 * Sets FLAG_ACTIVITY_NEW_TASK so the same helper works for any Context.
		 */
		private static void launch(Context c, Class clazzOfActivity) {
			Intent i = new Intent(c, clazzOfActivity);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(i);
		}

		private static void showTimeStopDialog(final HomeActivity activity) {
			String ok = activity.getString(R.string.str_ok);
			CommonDiaLog diaLog = CommonDiaLog.newInstance(
					16,
					new String[] { 
							"提示",
							"您在语聊大厅的免费七分钟已用完，成为包月会员可无限畅聊，要继续吗？",
							"",ok,""
					}, new CommonDiaLog.DialogListener() {
						@Override
						public void onClickOk() {
							YYApplication app = YYApplication.getInstance();
							GetConfigInfoResponse cfg = app.getConfigInfo();
							// With no config or no pay config, OK only closes the dialog.
							if(cfg!=null){
								PayUrlCfg otherCfg = cfg.getPayUrlCfg();
								if(otherCfg!=null){
									activity.showWebViewActivity(otherCfg.getGroupMsgBuyUrl(),"写信包月");										
								}
							}
						}
						
						@Override
						public void onClickCancal() {
						}
					});
			diaLog.show(activity.getSupportFragmentManager(), "dialog");
		}
		
		/**
		 * 小助手过滤对话框
		 * @param activity
		 * @param type 对应小助手中得type
		 * @param text 提示信息
		 * @param unreadNum 未读数量
		 */
		private static void showFilterDialog(final HomeActivity activity,final int type,String text,final int unreadNum){
			// OK asks the server to filter this type. The local database is filtered only when the
			// server reports isSucceed 1. After that the message box refresh event is posted and
			// the record-choice dialog follows.
			final CommonDiaLog diaLog=
			CommonDiaLog.newInstance(10,
					type,text,
					new CommonDiaLog.DialogListener() {
						@Override
						public void onClickOk() {
							//过滤，弹出保存选项提示对话框
							activity.showLoadingDialog("正在过滤信件");
							RequestApiData.getInstance().filterUnread(
									new FilterUnreadRequest(type), FilterUnreadResponse.class, new NewHttpResponeCallBack() {

								@Override
								public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
									Tools.showToast(strMsg);
									activity.dismissLoadingDialog();
								}
								
								@Override
								public void onSuccess(String apiName, Object object) {
									if (object instanceof FilterUnreadResponse){
										final FilterUnreadResponse response = (FilterUnreadResponse)object;
										if (response.getIsSucceed()==1){
											//过滤数据库未读信件
											final YouYuanDb db = YouYuanDb.getInstance();
											db.filterUnreadMsgBox(type, new YouYuanDb.IFilterOkListener() {
												
												@Override
												public void onFilterOk(int filterCout) {
													EventBusHelper.getDefault().post(new RefreshMsgBoxEvent());
													activity.dismissLoadingDialog();
													
													showRecordSelectDialog(activity, type,unreadNum);
												}
											});
										}else{
											activity.dismissLoadingDialog();
											Tools.showToast("过滤失败");
										}
										
									}
								}

								@Override
								public void onResponeStart(String apiName) {
									
								}
								@Override
								public void onLoading(String apiName, long count, long current) {
									
								}
							});

							
						}
						
						@Override
						public void onClickCancal() {
							
						}
					});
			// Waits 500 ms, then checks again that the letters tab is current, because the user may
			// have switched tabs in the meantime.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if(activity.getCurrentTabId() == HomeActivity.TAB_PERSONAL_LETTER){
						diaLog.show(activity.getSupportFragmentManager());
					}else{
						if(LogUtils.DEBUG){
							LogUtils.w("非私信tab无法显示小助手");
						}
					}
				}
			}, 500);
		}
		
		/**
		 * 
		 * @param activity 
		 * @param type 对应小助手中得type
		 * @param unreadNum 未读数量
		 */
		private static void showRecordSelectDialog(final YYBaseActivity activity,final int type,int unreadNum){
			// Wraps the count in a colored font tag, e.g. 5 becomes <font
			// color="#eea1c7">5</font>.
			final String flag = "<font color=\"#eea1c7\">"+unreadNum+"</font>";
			String text = "已经帮你处理了"+flag+"封信！";
			CommonDiaLog diaLog = CommonDiaLog.newInstance(
					9,
					new String[]{"友情提示",text,"是否记录你的选择？",
					"记录当前选择","不记录"}, new CommonDiaLog.DialogListener() {
						
						@Override
						public void onClickOk() {
							RequestApiData.getInstance().setDisturbState(
									new SetDisturbStateRequest(type,1), SetDisturbStateResponse.class, new NewHttpResponeCallBack() {
										
										@Override
										public void onSuccess(String apiName, Object object) {
											if(object instanceof SetDisturbStateResponse){
												SetDisturbStateResponse response = (SetDisturbStateResponse) object;
												if(response.getIsSucceed()==1){
													Tools.showToast("保存成功");
												}
											}
										}

										@Override
										public void onResponeStart(String apiName) {
											
										}

										@Override
										public void onLoading(String apiName, long count, long current) {
											
										}

										@Override
										public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
											
										}
									});
							
							// The local DisturbCfg is updated right away, without waiting for the
							// server's answer. Types 1 to 5 set one flag each, and any other type
							// leaves it unchanged.
							GetConfigInfoResponse cfgInfo = YYApplication.getInstance().getConfigInfo();
							if(cfgInfo!=null){
								DisturbCfg disturbCfg = cfgInfo.getDisturbCfg();
								if(disturbCfg!=null){
									if(type==1){
										disturbCfg.setHelloLetter(1);//设置是否接收打招呼信件
									}else if(type==2){
										disturbCfg.setNoHeadImg(1);
									}else if(type==3){
										disturbCfg.setDiffProvinces(1);
									}else if(type==4){
										disturbCfg.setNoConformAge(1);
									}else if(type==5){
										disturbCfg.setNoVerifyIdentity(1);
									}
									cfgInfo.setDisturbCfg(disturbCfg);
								}
							}
							
						}
						
						@Override
						public void onClickCancal() {
							
						}
					});
			diaLog.show(activity.getSupportFragmentManager());
		}
	
	}

}
