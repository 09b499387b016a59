/*
 * Binds Contact entries to recent-contact rows. Each row shows a nickname, a one-line profile
 * summary, an avatar and a write button. setData appends to a list that is created on first use,
 * while onRefreshUpData swaps in the caller's list object; neither refreshes the ListView. getView
 * reuses a ViewHolder from the row's tag, resets the avatar to the default image and fills the row
 * from the contact's UserBase. It also binds the write button to a listener that opens
 * MessageContentActivity for that contact.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.business.YYDataPool;
import com.app.model.Area;
import com.app.model.Contact;
import com.app.model.Image;
import com.app.model.UserBase;
import com.app.ui.activity.MessageContentActivity;
import com.app.util.Tools;
import com.yy.util.image.VolleyUtil;
import com.yy.util.string.StringUtils;

import java.util.ArrayList;

/**
 * 最近联系人列表适配器
 * 
 * 
 */

public class RecentlyContactAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Avatar request size in pixels from personal_msg_item_image_wh, with the fraction dropped by
     * the cast.
     */
    private int imageWH = 0;

    public RecentlyContactAdapter(Context mContext) {

        this.mContext = mContext;

        Resources res = mContext.getResources();
        imageWH = (int) res.getDimension(R.dimen.personal_msg_item_image_wh);

    }

    /**
     * 联系人列表
     */
    private ArrayList<Contact> arrayList;

    /**
     * 初始化数据
     * 
     * @param arrayList
     */
    public void setData(ArrayList<Contact> arrayList) {
        // The list is created on the first call even when the argument is null. Entries are always
        // appended, so onRefreshUpData is the only way to start over.
        if (this.arrayList == null) {
            this.arrayList = new ArrayList<Contact>();
        }
        if (arrayList != null) {
            this.arrayList.addAll(arrayList);
        }
    }

    /**
     * 更新数据
     * 
     * @param arrayList
     */
    public void onRefreshUpData(ArrayList<Contact> arrayList) {
        // Keeps the caller's list object, not a copy, so later edits to that list change what the
        // adapter shows. Null makes the list count as empty, and a following setData then starts a
        // new list.
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {

        return arrayList != null && arrayList.size() > 0 ? arrayList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null only when the list is null or empty.
        return arrayList != null && arrayList.size() > 0 ? arrayList
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.recently_contact_item_layout,
                    null);

            holder.userImg = (ImageView) convertView
                    .findViewById(R.id.user_icon);

            holder.nickNameTextView = (TextView) convertView
                    .findViewById(R.id.nick_name);

            holder.descTextView = (TextView) convertView
                    .findViewById(R.id.desc_text_view);

            holder.writeTextView = (TextView) convertView
                    .findViewById(R.id.write_text_view);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Reset before binding, so a recycled row shows the default avatar until its own thumbnail
        // arrives or when the contact has no image.
        holder.userImg.setImageResource(R.drawable.user_icon_default);

        if (arrayList != null && arrayList.size() > 0) {

            Contact contact = arrayList.get(position);

            UserBase userBase = contact.getUserBase();

            // Every field below is filled only when the contact has a UserBase.
            if (userBase != null) {

                String nickName = userBase.getNickName();

                // An empty nickname sets empty text, so a recycled row does not keep the previous
                // contact's name.
                if (!StringUtils.isEmpty(nickName)) {

                    holder.nickNameTextView.setText(nickName);
                } else {

                    holder.nickNameTextView.setText("");
                }

                // Summary parts, in order: the age, e.g. "25岁", the height-or-income string and
                // the province name, each followed by four spaces, then the marital-status label
                // with no trailing space.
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
                
                YYDataPool dataPool = YYDataPool.getInstance();

                // Looks up the label for getMaritalStatus() in the getHunyin() table of the shared
                // YYDataPool; an empty result adds nothing.
                String status = dataPool.getKvsName(
                        dataPool.getHunyin(), userBase.getMaritalStatus());

                if (!StringUtils.isEmpty(status)) {

                    builder.append(status);
                }

                holder.descTextView.setText(builder);

                // A new listener is set on every bind, so a recycled row's button opens the
                // contact it now shows.
                holder.writeTextView
                        .setOnClickListener(new WriteLetterClickListener(contact));

                Image image = userBase.getImage();

                if (image != null) {

                    String thumbnailUrl = image.getThumbnailUrl();
                    holder.userImg.setTag(thumbnailUrl);

                    if (!StringUtils.isEmpty(thumbnailUrl)) {

                        // Requests the thumbnail at imageWH pixels square through the
                        // application's shared image loader.
                        YYApplication
                                .getInstance()
                                .getImageLoader()
                                .get(thumbnailUrl,
                                        VolleyUtil.getImageListener(holder.userImg),
                                        imageWH, imageWH, true);
                    }
                }
            }
        }

        return convertView;
    }

    private static class ViewHolder {

        ImageView userImg;

        TextView nickNameTextView;

        TextView descTextView;

        TextView writeTextView;
    }

    /**
     * 写邮件监听者
     * 
     * 
     */
    private class WriteLetterClickListener implements View.OnClickListener {

        /**
         * Captured when the row is bound, so a click uses the contact that row showed at that
         * time.
         */
        private Contact contact;

        public WriteLetterClickListener(Contact mContact) {

            this.contact = mContact;
        }

        @Override
        public void onClick(View v) {

            // Sends the contact's UserBase, its IsConformMatcher value and a "from" value of
            // "recentlyContactActivity" as extras, then starts the activity from the context given
            // to the constructor.
            Intent intent = new Intent(mContext, MessageContentActivity.class);
            intent.putExtra("userBase", contact.getUserBase());
            intent.putExtra("IsConformMatcher", contact.getIsConformMatcher());
            intent.putExtra("from", "recentlyContactActivity");
            mContext.startActivity(intent);
        }

    }
}
