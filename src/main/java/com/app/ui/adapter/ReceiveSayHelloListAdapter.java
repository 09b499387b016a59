/*
 * Binds a list of MsgBox entries to rows that reuse the private-message row layout, with a single
 * view type and no header row. setData appends to a list that is created on first use, and
 * clearData empties it; neither refreshes the ListView, so notifyDataSetChanged has to follow.
 * getView reuses a ViewHolder stored in the row's tag, then fills the nickname, avatar, profile
 * summary, send time, unread marker and divider from the MsgBox and its UserBase. The avatar is
 * requested at 50dp square through the application's image loader, with a default bitmap decoded
 * once in the constructor.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.model.Area;
import com.app.model.Image;
import com.app.model.MsgBox;
import com.app.model.User;
import com.app.model.UserBase;
import com.app.util.Tools;
import com.yy.util.date.DateUtils;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的打招呼列表适配器
 * 
 * 
 */
public class ReceiveSayHelloListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Stays null until the first setData call; getCount and getItem treat null as an empty list.
     */
    private List<MsgBox> result;

    /**
     * Shared by every row as the placeholder and error image for avatars.
     */
    private Bitmap defaultBitmap = null;

    public ReceiveSayHelloListAdapter(Context context) {
        this.mContext = context;
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.user_icon_default);
    }

    /**
     * 设置数据
     * 
     * @param result
     */
    public void setData(List<MsgBox> result) {
        // A null argument still creates the list, so later calls find an empty list rather than
        // null.
        if (this.result == null) {
            this.result = new ArrayList<MsgBox>();
        }
        if (result != null) {
            this.result.addAll(result);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Does nothing before the first setData call, because the list does not exist yet.
        if (result != null) {
            result.clear();
        }
    }

    /**
     * dp 转 px
     * 
     * @param dip
     */
    private int dipToPixels(int dip) {
        // Scales by the screen density and truncates: at density 3.0, 50dp gives 150 pixels and
        // 15dp gives 45.
        Resources r = mContext.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                r.getDisplayMetrics());
        return (int) px;
    }

    @Override
    public int getCount() {
        return result != null && result.size() > 0 ? result.size() : 0;
    }

    @Override
    public MsgBox getItem(int position) {
        // Returns null only when the list is null or empty; otherwise ArrayList.get applies its
        // own bounds check.
        return result != null && result.size() > 0 ? result.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder chatMessageViewHolder = null;
        // The holder is built once for each inflated view and kept in its tag, so reused views
        // skip the findViewById calls.
        if (convertView == null) {
            chatMessageViewHolder = new ViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.personal_letter_list_item_receive_chat_message_layout,
                    null);

            chatMessageViewHolder.userIcon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            chatMessageViewHolder.imgLook = (ImageView) convertView
                    .findViewById(R.id.img_look);
            chatMessageViewHolder.userNameTextView = (TextView) convertView
                    .findViewById(R.id.user_name);
            chatMessageViewHolder.descTextView = (TextView) convertView
                    .findViewById(R.id.desc_text_view);
            chatMessageViewHolder.showTimeView = (TextView) convertView
                    .findViewById(R.id.show_time);
            chatMessageViewHolder.dividerView = convertView
                    .findViewById(R.id.item_divider_view);
            chatMessageViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.look_layout);

            convertView.setTag(chatMessageViewHolder);
        } else {
            chatMessageViewHolder = (ViewHolder) convertView.getTag();
        }
        MsgBox msgBox = getItem(position);
        if (msgBox != null) {
            UserBase userBase = msgBox.getUserBase();
            if (userBase != null) {
                chatMessageViewHolder.userNameTextView.setText(userBase
                        .getNickName());
                // The default avatar is shown before any request, so the row has an image while
                // the thumbnail loads or when the user has none.
                chatMessageViewHolder.userIcon.setImageBitmap(defaultBitmap);
                Image image = userBase.getImage();
                if (image != null) {
                    String url = image.getThumbnailUrl();
                    // The tag is set to the thumbnail URL only when an Image exists. The request
                    // size is 50dp by 50dp, converted to pixels.
                    chatMessageViewHolder.userIcon.setTag(url);
                    if (!StringUtils.isEmpty(url)) {
                        YYApplication
                                .getInstance()
                                .getImageLoader()
                                .get(url,
                                        VolleyUtil
                                                .getImageListener(chatMessageViewHolder.userIcon,
                                                        defaultBitmap,
                                                        defaultBitmap),
                                        dipToPixels(50),
                                        dipToPixels(50), true);
                    }
                }
                // Ids that are empty or equal to "1" get an empty summary. Others get the age,
                // e.g. "25岁", then the height-or-income string and the province name, each part
                // followed by four spaces.
                if (!StringUtils.isEmpty(userBase.getId())
                        && !"1".equals(userBase.getId())) {
                    StringBuilder builder = new StringBuilder();
                    int age = userBase.getAge();
                    if (age > 0) {
                        builder.append(age + "岁    ");
                    }
                    String heightOrIncome = Tools.convertHeightOrIncome(
                            userBase.getAge(), userBase.getHeight(),
                            userBase.getIncome());
                    if (!StringUtils.isEmpty(heightOrIncome)) {
                        builder.append(heightOrIncome + "    ");
                    }
                    Area area = userBase.getArea();
                    if (area != null) {
                        String provinceName = area.getProvinceName();
                        if (!StringUtils.isEmpty(provinceName)) {
                            builder.append(provinceName + "    ");
                        }
                    }
                    chatMessageViewHolder.descTextView.setText(builder);
                } else {
                    chatMessageViewHolder.descTextView.setText("");
                }
                
                // 发送信息时间
                String createDate = msgBox.getTime();
                String showTime = "yyyy-MM-dd HH:mm";
                // When DateUtils.isToday reports today, the time shows as e.g. "09:30"; otherwise
                // the full date and time are shown.
                if(DateUtils.isToday(createDate)){
                	showTime = "HH:mm";
                }
                chatMessageViewHolder.showTimeView.setText(DateUtils.getDateFormat(createDate, showTime));
                // A read state of 0 shows img_look and leaves look_layout's margin as it is. Any
                // other state hides img_look and sets that top margin to 15dp, and the cast
                // requires look_layout to sit in a RelativeLayout.
                if (msgBox.getIsRead() == 0) {
                    chatMessageViewHolder.imgLook.setVisibility(View.VISIBLE);
                } else {
                    chatMessageViewHolder.imgLook.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)chatMessageViewHolder.layout.getLayoutParams();
                    if(layoutParams!=null){
                        layoutParams.topMargin=dipToPixels(15);
                        chatMessageViewHolder.layout.setLayoutParams(layoutParams);
                    }
                }
                User user = YYApplication.getInstance().getCurrentUser();
                if (user != null) {
                    if (user.getGender() == 0) {
                        // When the current user's gender is 0, the last row's divider is GONE,
                        // which removes its space; every other row, and every row for any other
                        // user, shows the divider.
                        if (position == result.size() - 1) {
                            chatMessageViewHolder.dividerView
                                    .setVisibility(View.GONE);
                        } else {
                            chatMessageViewHolder.dividerView
                                    .setVisibility(View.VISIBLE);
                        }
                    } else {
                        chatMessageViewHolder.dividerView
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    chatMessageViewHolder.dividerView
                            .setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the same views as the private-message row layout, each looked up once per inflated
     * view.
     */
    private static class ViewHolder {
        ImageView userIcon;
        TextView userNameTextView;
        private ImageView imgLook;
        TextView descTextView;
        TextView showTimeView;
        private View dividerView;
        private LinearLayout layout;

    }
}
