/*
 * Shows up to six recommended members as thumbnails and, when the say-hello area is tapped, sends
 * one batch greeting request for their ids and closes the host activity. Setup runs in
 * onActivityCreated, which reads the recommended list from the application, binds each thumbnail
 * through bindImageView and collects the ids that the click listener captures. Thumbnail size is
 * computed once, on the first posted layout pass, and all slots share it through fields. The
 * fragment is its own network callback and shows and dismisses the activity's loading dialog
 * around the request.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.model.request.BatchSayHelloRequest;
import com.app.model.response.BatchSayHelloResponse;
import com.app.ui.activity.HomeActivity;
import com.app.ui.activity.InterceptWomanInfoActivity;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.util.LogUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 批量打招呼弹层界面
 */
public class Ask4InfoContentSayHellos extends Fragment implements NewHttpResponeCallBack
{
	private View mView;
	// 回调函数
	private InterceptWomanInfoListener callBack;
	/**
	 * Host activity, cast in onCreate and used for resources, finishing and the loading dialog, so
	 * the host must be an InterceptWomanInfoActivity.
	 */
	private InterceptWomanInfoActivity mActivity;
	private ArrayList<UserBase> listUser;
	private RequestApiData requestApiData;
	/**
	 * Placeholder shown in every slot until its thumbnail loads; it is decoded in
	 * onActivityCreated and recycled in onDestroy.
	 */
	private Bitmap defaultBitmap;
	// default image size
	private int defaultWidth = 0;
	/**
	 * Both sizes stay 0 until the first posted layout pass in bindImageView sets them, and later
	 * slots reuse those values instead of measuring again.
	 */
	private int defaultHeight = 0;

	public static Ask4InfoContentSayHellos newInstance()
	{
		return new Ask4InfoContentSayHellos();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement
		// InterceptWomanInfoListener.
		callBack = (InterceptWomanInfoListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mActivity = (InterceptWomanInfoActivity) getActivity();
		requestApiData = RequestApiData.getInstance();
		UmsAgent.onCBtn(YYApplication.getInstance(), "regBatchSayHello");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.ask_4_info_content_sayhello, container, false);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Setup is skipped when the fragment is no longer attached, since it needs resources and
		// the host activity.
		if (isAdded())
		{
			TextView titleView = (TextView) mView.findViewById(R.id.batch_sayhello_title_tv);
			titleView.setText(Html.fromHtml(mActivity.getResources().getString(R.string.str_batch_say_hello_title)));
			TextView backTv = (TextView) mView.findViewById(R.id.back_say_hello_tv);
			backTv.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					UmsAgent.onCBtn(mActivity, "btnBack");
					mActivity.finish();
				}
			});

			YYApplication application = YYApplication.getInstance();
			listUser = application.getListRecommendMember();
			// Without a recommendation list there is nothing to show, so the activity is closed;
			// if finishing throws, an empty list is used so the rest of setup still runs with no
			// slot filled.
			if (listUser == null)
			{
				try
				{
					if(LogUtils.DEBUG)Tools.showToast("listUser为空，页面关闭");
					getActivity().finish();
					return;
				}
				catch (Exception e)
				{
					listUser = new ArrayList<UserBase>();
				}
			}

			defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.batch_say_hello_default);
			final ArrayList<String> listUid = new ArrayList<String>();
			int size = listUser.size();
			// The count is capped at six slots: 4 users give a length of 4, and 10 users give 6.
			int length = 6;
			if (length > size)
				length = size;
			for (int i = 0; i < length; i++)
			{
				UserBase userBase = listUser.get(i);
				if (userBase != null)
				{
					// Slot views are found by name, sayhello_item_0 to sayhello_item_5, so the
					// layout needs one id per index; a null user leaves its slot unbound and adds
					// no id.
					int imageViewid = getResources().getIdentifier("sayhello_item_" + i, "id", mActivity.getPackageName());
					ImageView imageView = (ImageView) mView.findViewById(imageViewid);
					bindImageView(imageView, userBase.getImage());
					listUid.add(userBase.getId());
				}
			}
			// Looked up in the activity's view hierarchy rather than in mView.
			LinearLayout sayHelloLayout = (LinearLayout) getActivity().findViewById(R.id.say_hello_layout);

			sayHelloLayout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					UmsAgent.onCBtn(mActivity, "sayHello");
					if (LogUtils.DEBUG)
					{
						if (listUid != null)
							for (String memberId : listUid)
							{
								LogUtils.d("memberId----->" + memberId);
							}
					}
					// The request is sent only when at least one id was collected; the activity is
					// finished in both cases.
					if (listUid != null && listUid.size() > 0)
					{
						if (requestApiData == null)
							requestApiData = RequestApiData.getInstance();
						BatchSayHelloRequest request = new BatchSayHelloRequest(1, listUid);
						requestApiData.batchSayHello(request, BatchSayHelloResponse.class, Ask4InfoContentSayHellos.this);
					}
					mActivity.finish();
				}
			});
		}
	}

	private void bindImageView(final ImageView imageView, Image image)
	{
		// The placeholder is set first, so the slot shows it even when the image or its URL is
		// missing.
		if (defaultBitmap != null)
			imageView.setImageBitmap(defaultBitmap);
		if (image == null)
			return;
		final String imageUrl = image.getThumbnailUrl();
		imageView.setTag(imageUrl);
		if (!StringUtils.isEmpty(imageUrl))
		{
			// Posting defers sizing until after layout, when getWidth can return the view's real
			// width.
			imageView.post(new Runnable()
			{

				@Override
				public void run()
				{
					if (LogUtils.DEBUG)
						LogUtils.e("image width " + imageView.getWidth() + ", height " + imageView.getHeight());
					// When the view still has no width, the size comes from the screen instead: a
					// 720-pixel screen with 20-pixel left padding and 40 pixels of total right
					// margin gives (720 - 40 - 40) / 3 = 213 wide and 213 / 9 * 11 = 253 high.
					if (defaultWidth == 0 || defaultHeight == 0)
					{
						int w = imageView.getWidth();
						// Integer division keeps an exact 9:11 ratio: a width of 100 gives 100 / 9
						// = 11, so the size is 99 wide and 121 high.
						if (w > 0)
						{
							// 每个图片比例：9/11
							defaultWidth = w / 9 * 9;
							defaultHeight = w / 9 * 11;
						}
						else
						{
							// 每个图片比例：9/11
							// 3是指图片的个数
							defaultWidth = (int) ((mActivity.getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimension(
									R.dimen.yf_ask_info_padding_left) * 2 - getResources().getDimension(R.dimen.yf_ask_info_margin_right_total)) / 3);
							// 其比例为9/11
							defaultHeight = defaultWidth / 9 * 11;
						}

						LogUtils.e("aaaaaaaaaaa", "defaultHeight = " + defaultHeight);
					}

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();// 获取LayoutParams

					// The size is applied only when one was found; the cast assumes each slot sits
					// directly in a LinearLayout.
					if (params != null && defaultWidth > 0 && defaultHeight > 0)
					{
						params.width = defaultWidth;
						params.height = defaultHeight;
						imageView.setLayoutParams(params);
					}

					if (LogUtils.DEBUG)
					{
						LogUtils.d("defaultWidth " + defaultWidth + ", defaultHeight " + defaultHeight + ", params.width " + params.width
								+ ", params.height " + params.height);
					}
					// The image is requested at the computed size, with defaultBitmap passed for
					// both placeholder arguments of the listener.
					YYApplication.getInstance().getImageLoader()
							.get(imageUrl, VolleyUtil.getImageListener(imageView, defaultBitmap, defaultBitmap), defaultWidth, defaultHeight, 15f);
				}
			});
		}
	}

	/**
	 * Opens HomeActivity and then closes the host activity.
	 */
	private void go2HomeActivity()
	{
		Intent intent = new Intent(mActivity.mContext, HomeActivity.class);
		startActivity(intent);
		mActivity.finish();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Recycling frees the placeholder's pixel memory, and nulling the field makes later
			// null checks skip it; the catch keeps a failure here from breaking teardown.
			if (defaultBitmap != null)
			{
				if (!defaultBitmap.isRecycled())
					defaultBitmap.recycle();
				defaultBitmap = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onResponeStart(String apiName)
	{
		// Only the batch greeting shows a dialog, which onSuccess or onFailure dismisses.
		if ("/msg/batchSayHello".equals(apiName))
		{
			mActivity.showLoadingDialog("群打招呼中...");
		}
	}

	@Override
	public void onLoading(String apiName, long count, long current)
	{
	}

	@Override
	public void onSuccess(String apiName, Object object)
	{
		if ("/msg/batchSayHello".equals(apiName))
		{
			BatchSayHelloResponse response = (BatchSayHelloResponse) object;
			// The toast shows the message text the server returned.
			Tools.showToast(response.getMsg());
		}
		// Dismissal and task removal run for every api name, so each finished request is removed
		// from RequestApiData.
		mActivity.dismissLoadingDialog();
		RequestApiData.getInstance().removeAsyncTask(this, apiName);
	}

	@Override
	public void onFailure(String apiName, Throwable t, int errorNo, String strMsg)
	{
		if ("/msg/batchSayHello".equals(apiName))
		{
			Tools.showToast(strMsg);
		}
		mActivity.dismissLoadingDialog();
		RequestApiData.getInstance().removeAsyncTask(this, apiName);
	}
}
