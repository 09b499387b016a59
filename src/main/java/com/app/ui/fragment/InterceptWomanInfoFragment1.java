/*
 * Lets the user enter or confirm a nickname, prefilled from the current user or picked at random
 * from the application's name list, then validates it on confirm, hands it to the host through the
 * listener and switches to the next step. The change-next control appears only when that list has
 * entries.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.User;
import com.app.util.Tools;
import com.wbtech.ums.UmsAgent;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 修改填写昵称界面
 */
public class InterceptWomanInfoFragment1 extends Fragment implements View.OnClickListener
{
	// 回调函数
	private InterceptWomanInfoListener callBack;
	// 昵称输入框
	private EditText nickNameInput;
	/**
	 * Holds the replaced text only while a change-next click runs and is cleared afterwards.
	 */
	private String tempNick;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The cast throws ClassCastException if the host does not implement
		// InterceptWomanInfoListener.
		callBack = (InterceptWomanInfoListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.interceptwomaninfo_step1_fragment, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View v)
	{
		nickNameInput = (EditText) v.findViewById(R.id.interceptwomaninfo_step1_fragment_input);
		// 点击换一个
		TextView changeNext = (TextView) v.findViewById(R.id.change_next);
		final ArrayList<String> arrayList = YYApplication.getInstance().getListName();
		// 默认的昵称
		User user = YYApplication.getInstance().getCurrentUser();
		String name = null;
		if (user != null)
			name = user.getNickName();
		// The user's own nickname wins; a random list name is used only when that nickname is
		// empty or there is no current user.
		if (StringUtils.isEmpty(name) && arrayList != null && arrayList.size() > 0)
			name = getRandomNick(arrayList);
		if (!StringUtils.isEmpty(name))
		{
			nickNameInput.setText(name);
			// The cursor is placed after the last character of the prefilled name.
			nickNameInput.setSelection(name.length());
		}
		// 如果有可选的名字
		if (arrayList != null && arrayList.size() > 0)
		{
			changeNext.setVisibility(View.VISIBLE);
			changeNext.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The current text is kept so that "change next" never offers the same name
					// again. Drawing repeats while the pick is empty or equal to it; with no other
					// name in the list, the text stays as it is.
					tempNick = nickNameInput.getText().toString();
					boolean another = false;
					// This scan checks that the drawing loop below can end, which needs at least
					// one non-empty name different from the current text.
					for (String name : arrayList)
						another |= !StringUtils.isEmpty(name) && !name.equals(tempNick);
					if (!another)
					{
						tempNick = null;
						return;
					}
					String temp = Tools.getRandom(arrayList);
					while (StringUtils.isEmpty(temp) || temp.equals(tempNick))
					{
						temp = getRandomNick(arrayList);
					}
					nickNameInput.setText(temp);
					nickNameInput.setSelection(temp.length());
					tempNick = null;
				}
			});
		}
		else
		{
			changeNext.setVisibility(View.GONE);
			TextView hintTv = (TextView) v.findViewById(R.id.hint_tv);
			hintTv.setVisibility(View.GONE);
		}
		// 点击ok，保存
		Button nickNameOk = (Button) v.findViewById(R.id.interceptwomaninfo_step1_fragment_button);
		// The fragment itself handles the confirm button through onClick.
		nickNameOk.setOnClickListener(this);
	}

	private String getRandomNick(ArrayList<String> arrayList)
	{
		return Tools.getRandom(arrayList);
	}

	@Override
	public void onClick(View v)
	{
		// The analytics event is recorded before validation, so it counts every tap, including
		// rejected ones.
		UmsAgent.onCBtn(getActivity(), "sureSaveClick");
		goFragment2();
	}

	private void goFragment2()
	{
		String nick = nickNameInput.getText().toString();
		// Checks run in order, first empty and then shorter than two characters, so "A" gets the
		// second toast and "Ab" passes.
		if (StringUtils.isEmpty(nick))
		{
			Tools.showToast("请填写昵称");
		}
		else if (nick.length() < 2)
		{
			Tools.showToast("昵称不能少于2个字符");
		}
		else
		{
			// 保存昵称nickName
			callBack.setNickName(nick);
			// 去向下一步，正式策略下进入自我介绍界面
			if (!Tools.isFormalStrategy())
			{
				// The argument here is an id, while the formal branch passes a layout id; the
				// listener decides what each one opens.
				callBack.replaceFragment(R.id.intercepterwomaninfo_step_2);
			}
			else
			{
				callBack.replaceFragment(R.layout.introduce_myself_fragment_layout);
			}

			// 关闭软键盘
			closeSoftInput();
		}
	}

	private void closeSoftInput()
	{
		// peekDecorView returns null when the window has no decor yet, and then there is no
		// keyboard to hide.
		final View view = getActivity().getWindow().peekDecorView();
		if (view != null)
		{
			final InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
