/*
 * Binds a list of MsgBox entries to ListView rows of two kinds: a greeting-count header (item type
 * 1) and a private-message row (item type 2). setData appends entries and clearData wipes them,
 * and neither refreshes the ListView. setSayHelloMsgCount makes index 0 a type-1 header and does
 * refresh the list. getView picks the layout from getItemViewType, reuses the row's view holder
 * stored in the convertView tag, and fills the text, avatar, time, unread marker and divider from
 * the MsgBox and its UserBase. The greeting format string, avatar size and default avatar bitmap
 * are read once in the constructor.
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

/**
 * 私信列表适配器
 * 
 * 
 */
public class PersonalLetterListAdapter extends BaseAdapter {

    /**
     * getViewTypeCount returns this, so every type that getItemViewType hands the ListView must
     * lie in 0 to 4; the two types getView handles, 1 and 2, fit inside that range.
     */
    private final int VIEW_TYPE_COUNT = 5;// View类别数

    private Context mContext;
    /**
     * Created once and never reassigned; setData, clearData and setSayHelloMsgCount all change
     * this same list in place.
     */
    private ArrayList<MsgBox> models = new ArrayList<MsgBox>();
    /**
     * Format string that getView fills with the bracketed greeting count, for example "(3)".
     */
    private String sayHelloMsgFormat = null;
    /**
     * Avatar request size in pixels from the personal_msg_item_image_wh dimension; the cast drops
     * any fraction.
     */
    private int imageWH = 0;

    /**
     * Decoded once and shared by every row as both the placeholder and the error image for
     * avatars.
     */
    private Bitmap defaultBitmap = null;

    /**
     * 设置数据
     * 
     * @param listMsgBoxs
     */
    public void setData(ArrayList<MsgBox> listMsgBoxs) {
        // Appends after the existing entries, including any greeting header at index 0. The
        // ListView is not notified, so a notifyDataSetChanged call is needed before the new rows
        // show.
        models.addAll(listMsgBoxs);
    }

    /**
     * 设置收到的打招呼数量
     * 
     * @param count
     */
    public void setSayHelloMsgCount(int count) {
        // Ensures index 0 holds a type-1 header: a type-1 first entry is updated in place, and
        // otherwise a new header is inserted before it. For example, [type 2, type 2] with count 3
        // becomes [type 1 (3), type 2, type 2], and a later call with 5 only changes that header's
        // count to 5.
        if (models.size() > 0) {
            MsgBox msgBox = models.get(0);
            if (msgBox != null) {
                int currentType = msgBox.getItemType();
                if (currentType == 1) {
                    msgBox.setSayHelloMsgCount(count);
                } else {
                    MsgBox m = new MsgBox();
                    m.setItemType(1);
                    m.setSayHelloMsgCount(count);
                    models.add(0, m);
                }
            } else {
                // A null first entry is kept and moves to index 1, behind the new header.
                MsgBox m = new MsgBox();
                m.setItemType(1);
                m.setSayHelloMsgCount(count);
                models.add(0, m);
            }
        } else {
            MsgBox msgBox = new MsgBox();
            msgBox.setItemType(1);
            msgBox.setSayHelloMsgCount(count);
            models.add(0, msgBox);
        }
        // Unlike setData and clearData, this method refreshes the list itself.
        notifyDataSetChanged();
    }

    public PersonalLetterListAdapter() {
        // Uses the application context rather than an Activity for inflating rows and reading
        // resources, so the adapter can be built without one.
        mContext = YYApplication.getInstance();
        Resources res = mContext.getResources();
        sayHelloMsgFormat = res.getString(R.string.str_receive_say_hello_tips);
        imageWH = (int) res.getDimension(R.dimen.personal_msg_item_image_wh);
        defaultBitmap = BitmapFactory.decodeResource(res,
                R.drawable.user_icon_default);
    }

    /**
     * 清除数据
     */
    public void clearData() {
        // Does not notify the ListView, and it also removes the greeting header, which
        // setSayHelloMsgCount can put back.
        models.clear();
    }

    @Override
    public int getCount() {
        return models != null && models.size() > 0 ? models.size() : 0;
    }

    /**
     * 获取消息模型
     * 
     * @param position
     *            索引
     */
    @Override
    public MsgBox getItem(int position) {
        // Returns null only for an empty list; a position past the end still goes to ArrayList.get
        // and its bounds check.
        return models != null && models.size() > 0 ? models.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry carries its own row type. A null entry yields -1, the framework's ignore
        // value, so that row is kept out of view recycling.
        MsgBox model = models.get(position);
        return model != null ? model.getItemType() : -1;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each branch builds its holder only for a freshly inflated view and otherwise reads it
        // from the tag. The ListView only passes back a view of the same type, so the cast from
        // getTag matches the branch.
        int type = getItemViewType(position);
        PersonalLetterMessageViewHolder chatMessageViewHolder = null;
        ReceiveSayHelloCountViewHolder sayHelloViewHolder = null;
        MsgBox msgBox = getItem(position);
        switch (type) {
        case 1:// 收的打招呼
            if (convertView == null) {
                sayHelloViewHolder = new ReceiveSayHelloCountViewHolder();
                convertView = View.inflate(mContext,
                        R.layout.personal_letter_list_item_receive_count_layout, null);
                sayHelloViewHolder.countTextView = (TextView) convertView
                        .findViewById(R.id.receive_message_count);
                convertView.setTag(sayHelloViewHolder);
            } else {
                sayHelloViewHolder = (ReceiveSayHelloCountViewHolder) convertView
                        .getTag();
            }
            if (msgBox != null) {
                // With a count of 3 the bracket text is "(3)". It is placed into
                // sayHelloMsgFormat, and the string and that same "(3)" keyword go to
                // StringUtils.setKeywordColor with color_dd368c. A count of 0 or less shows
                // str_receive_say_hello_tips2 instead.
                int say = msgBox.getSayHelloMsgCount();
                if (say > 0) {
                    StringBuilder countBuilder = new StringBuilder();
                    countBuilder.append("(")
                            .append(msgBox.getSayHelloMsgCount()).append(")");
                    String receiveSayHello = String.format(sayHelloMsgFormat,
                            countBuilder.toString());
                    CharSequence tempStr = StringUtils
                            .setKeywordColor(
                                    receiveSayHello,
                                    null,
                                    countBuilder.toString(),
                                    -1,
                                    mContext.getResources().getColor(
                                            R.color.color_dd368c));
                    // If the coloured result is empty, the view keeps the text it last showed.
                    if (!StringUtils.isEmpty(tempStr)) {
                        sayHelloViewHolder.countTextView.setText(tempStr);
                    }
                } else {
                    sayHelloViewHolder.countTextView.setText(mContext
                            .getResources().getString(
                                    R.string.str_receive_say_hello_tips2));
                }
            }
            break;
        case 2:// 私信列表
            if (convertView == null) {
                chatMessageViewHolder = new PersonalLetterMessageViewHolder();
                convertView = View
                        .inflate(
                                mContext,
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
                chatMessageViewHolder.layout=(LinearLayout)convertView.findViewById(R.id.look_layout);
                
                convertView.setTag(chatMessageViewHolder);
            } else {
                chatMessageViewHolder = (PersonalLetterMessageViewHolder) convertView
                        .getTag();
            }
            if (msgBox != null) {
                // Every field below is filled only when the entry has a UserBase.
                UserBase userBase = msgBox.getUserBase();
                if (userBase != null) {
                    chatMessageViewHolder.userNameTextView.setText(userBase
                            .getNickName());
                    // Reset to the default avatar and its tag first, so a recycled row does not
                    // show the previous user's picture, loaded or still loading.
                    chatMessageViewHolder.userIcon
                            .setImageBitmap(defaultBitmap);
                    chatMessageViewHolder.userIcon.setTag(null);
                    Image image = userBase.getImage();
                    if (image != null) {
                        String url = image.getThumbnailUrl();
                        // The tag holds this row's thumbnail URL, or stays null from the reset
                        // above when the user has no Image.
                        chatMessageViewHolder.userIcon.setTag(url);
                        if (!StringUtils.isEmpty(url)) {
                            YYApplication
                                    .getInstance()
                                    .getImageLoader()
                                    .get(url,
                                            VolleyUtil.getImageListener(
                                                    chatMessageViewHolder.userIcon,
                                                    defaultBitmap,
                                                    defaultBitmap), imageWH,
                                            imageWH, true);
                        }
                    }
                    // Ids that are empty or equal to "1" get an empty summary. Other users get the
                    // age, e.g. "25岁", then the height-or-income string and the province name,
                    // each part followed by four spaces.
                    if (!StringUtils.isEmpty(userBase.getId())
                            && !"1".equals(userBase.getId())) {
                        StringBuilder builder = new StringBuilder();
                        int age = userBase.getAge();
                        if (age > 0) {
                            builder.append(age + "岁    ");
                        }
                        // Tools.convertHeightOrIncome picks one string from age, height and
                        // income; an empty result adds nothing.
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
                    // When DateUtils.isToday reports today, a time shows as e.g. "14:05"; any
                    // other day uses the full "yyyy-MM-dd HH:mm" pattern.
                    String showTime = "yyyy-MM-dd HH:mm";
                    if (DateUtils.isToday(createDate)) {
                        showTime = "HH:mm";
                    }
                    chatMessageViewHolder.showTimeView
                            .setText(DateUtils.getDateFormat(createDate,
                                    showTime));
                    // A read state of 0 shows the img_look icon and sets look_layout's top margin
                    // to 7dp; any other state hides the icon and uses 15dp. Both branches set the
                    // margin, so a recycled row never keeps the other state's value. The cast
                    // requires look_layout's parent to be a RelativeLayout.
                    if(msgBox.getIsRead()==0){
                        chatMessageViewHolder.imgLook.setVisibility(View.VISIBLE);
                       RelativeLayout.LayoutParams  layoutParams=(RelativeLayout.LayoutParams)chatMessageViewHolder.layout.getLayoutParams();
                       if(layoutParams!=null){
                           layoutParams.topMargin=dipToPixels(7);
                           chatMessageViewHolder.layout.setLayoutParams(layoutParams);
                       }
                    }else{
                    	chatMessageViewHolder.imgLook.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams  layoutParams=(RelativeLayout.LayoutParams)chatMessageViewHolder.layout.getLayoutParams();
                        if(layoutParams!=null){
                            layoutParams.topMargin=dipToPixels(15);
                            chatMessageViewHolder.layout.setLayoutParams(layoutParams);
                        }
                    }
                    User user = YYApplication.getInstance().getCurrentUser();
                    if (user != null) {
                        if (user.getGender() == 0) {
                            // When the current user's gender is 0, the last row's divider is
                            // INVISIBLE, which hides it but keeps its space; in every other case
                            // the divider is shown.
                            if (position == models.size() - 1) {
                                chatMessageViewHolder.dividerView.setVisibility(View.INVISIBLE);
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
            break;
        }
        return convertView;
    }

    /**
     * Scales by the screen density and truncates: at density 2.0, 7dp gives 14 and 15dp gives 30;
     * at density 1.5, 7dp gives 10 from 10.5.
     */
    private int dipToPixels(float dipValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                mContext.getResources().getDisplayMetrics());
        return (int) px;
    }

    /**
     * 收的打招呼
     * 
     * 
     */
    private static class ReceiveSayHelloCountViewHolder {
        private TextView countTextView;
    }

    /**
     * 私信
     * 
     * 
     */
    private static class PersonalLetterMessageViewHolder {
        /**
         * Caches the private-message row's views; it is stored as the row's tag when the row is
         * inflated.
         */
        private ImageView userIcon;
        private ImageView imgLook;
        private TextView userNameTextView;
        private TextView descTextView;
        private TextView showTimeView;
        private View dividerView;
        private LinearLayout layout;

    }
}
