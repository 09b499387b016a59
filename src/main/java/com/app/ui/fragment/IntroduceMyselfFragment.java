/*
 * Collects a self-introduction, with the application's leave-message template as hint and fallback
 * text, and uploads it as the monologue of an UploadMyInfoRequest. A text watcher holds the text
 * to 120 characters while the user types, and the confirm button rejects text under 15 before
 * sending. The fragment is its own network callback: a successful upload tells the host listener
 * to switch to the voice-recording layout, and any failure is shown as a toast.
 */
package com.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.listener.InterceptWomanInfoListener;
import com.app.model.User;
import com.app.model.request.UploadMyInfoRequest;
import com.app.model.response.SendLeaveMsgResponse;
import com.app.model.response.UploadMyInfoResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.Tools;
import com.yy.ui.fragment.MyFragment;
import com.yy.util.BaseTools;
import com.yy.util.net.NewHttpResponeCallBack;
import com.yy.util.string.StringUtils;

public class IntroduceMyselfFragment extends MyFragment implements NewHttpResponeCallBack {

    private InterceptWomanInfoListener callBack;
    private YYBaseActivity mActivity;
    /**
     * Upper and lower limits, counted in String.length characters.
     */
    private int maxSize = 120;
    private int minSize = 15;
    private int mInputCount;
    /**
     * Last text at or under the limit, used to restore the field when an edit pushes it past
     * maxSize.
     */
    private String tempContent = "";
    private int isTemplate;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callBack = (InterceptWomanInfoListener) activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to extend YYBaseActivity; the reference is used only for the
        // loading dialog.
        mActivity = (YYBaseActivity)getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.introduce_myself_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        String describe = "发布一条自我介绍  快速结识更多新朋友";
        TextView describeTextView = (TextView) getView().findViewById(R.id.introduce_myself_describe);
        describeTextView.setText(describe);

        final EditText contentView = (EditText) getView().findViewById(R.id.introduce_myself_content);
        final YYApplication application = YYApplication.getInstance();
        String content = application.getLeaveTemplate();
        // The template is only a hint, not text, so an untouched field submits the hint through
        // the fallback in the click handler.
        contentView.setHint(content);
        contentView.addTextChangedListener(new TextWatcher(){
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = contentView.getText().toString();
                mInputCount = content.length();
                // Over the limit, the text is cut to maxSize; if the field was already full, the
                // earlier text is restored so typing into a full field has no effect, otherwise
                // the cut text becomes tempContent. Pasting 130 characters into an empty field
                // keeps the first 120.
                if (mInputCount > maxSize) {
                    content = content.substring(0, maxSize);
                    if (tempContent.length() == maxSize) {
                        content = tempContent;
                    } else {
                        tempContent = content;
                    }
                    // setText fires onTextChanged again with exactly maxSize characters, which
                    // lands in the last branch and only moves the cursor.
                    contentView.setText(content);
                    contentView.setSelection(maxSize);
                    BaseTools.showToast("您输入的字数不能超过" + maxSize + "个字");
                } else if (mInputCount < maxSize) {
                    tempContent = content;
                } else {
                    contentView.setSelection(maxSize);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        Button button = (Button) getView().findViewById(R.id.interceptwomaninfo_step1_fragment_button);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = contentView.getText().toString();
                if (StringUtils.isEmpty(text)) {
                    try {
                        // An empty field falls back to the trimmed hint; a missing hint throws,
                        // the throw is caught, and the text stays empty for the check below.
                        text = contentView.getHint().toString().trim();
                    } catch (Exception e) {
                    }
                }
                if (StringUtils.isEmpty(text)) {
                    Tools.showToast("请输入内容");
                } else if (text.length() < minSize) {
                    Tools.showToast("您输入的字数不能小于" + minSize + "个字");
                } else {
                    UploadMyInfoRequest uploadMyInfoRequest = new UploadMyInfoRequest();
                    uploadMyInfoRequest.setMonologue(text);
                    User user = application.getCurrentUser();
                    if (user != null) {
                        // The nickName field of the request is filled from the user's getNameState
                        // value.
                        uploadMyInfoRequest.setNickName(user.getNameState());
                    }
                    RequestApiData.getInstance().uploadMyInfo(uploadMyInfoRequest, UploadMyInfoResponse.class, IntroduceMyselfFragment.this);
                }
            }
        });
    }

    protected void onVisible(boolean isInit) {
    }

    public void onResponeStart(String apiName) {
        // Only the leave-message api shows a dialog; the upload sent from this screen shows none,
        // yet the dismissal below runs for every api.
        if("/nearby/sendLeaveMsg".equals(apiName)){
            if(mActivity != null){
                mActivity.showLoadingDialog("正在发送");
            }
        }
    }

    public void onLoading(String apiName, long count, long current) {
    }

    public void onSuccess(String apiName, Object object) {
        if("/nearby/sendLeaveMsg".equals(apiName)){
            if(object instanceof SendLeaveMsgResponse){
                // Success on either the leave-message or the upload api moves to the
                // voice-recording layout, but only when the response has the expected type.
                callBack.replaceFragment(R.layout.transcribe_voice_fragment);
            }

        } else if("/setting/uploadMyInfo".equals(apiName)){
            if(object instanceof UploadMyInfoResponse){
                callBack.replaceFragment(R.layout.transcribe_voice_fragment);
            }
        }
        if(mActivity != null) mActivity.dismissLoadingDialog();
    }

    public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
        // A failure on any api shows the message passed to onFailure and dismisses the dialog, and
        // the fragment stays on this screen.
        Tools.showToast(strMsg);
        if(mActivity != null) mActivity.dismissLoadingDialog();
    }
}
