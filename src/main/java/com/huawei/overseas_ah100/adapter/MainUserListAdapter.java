/*
 * List adapter for family-member rows, each showing an avatar, a nickname and an indicator that
 * appears when the user's isRelevance value is positive. Rows are inflated once and reused through
 * a ViewHolder kept in the view's tag. When the user has no image URL, the avatar is the user's
 * bitmap cut into a circle, or, without a bitmap, one of two built-in drawables chosen by sex
 * value 0 or 1. When an image URL is present, getView only clears the avatar.
 */
package com.huawei.overseas_ah100.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.util.UtilsBitmap;

import java.util.List;

/**
 * 家庭用户信息的adapter
 */

public class MainUserListAdapter extends BaseAdapter {
    private static final String TAG = "MainUserListAdapter";

    private List<UserInfo> users;

    /**
     * The list is kept by reference; no Context is stored because inflation uses the parent's.
     */
    public MainUserListAdapter( List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // Null and empty lists both report zero rows.
        if (users != null && !users.isEmpty()) {
            return users.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position-based ids change whenever users are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.item_main_user_list, null);
            mHolder.familyIcon = (ImageView) convertView.findViewById(R.id.iv_main_userlist_item);
            mHolder.familyName = (TextView) convertView.findViewById(R.id.tv_username_main_userlist_item);
            mHolder.ivRelevanceStatus = (ImageView) convertView.findViewById(R.id.iv_relevance_status);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo user = users.get(position);
        int sex = user.getSex();
        String imgUrl = user.getImgUrl();
        if (imgUrl == null || imgUrl.isEmpty()) { // imgUrl为空
            Bitmap icon_bitmap = user.getIcon();
            // Clearing background and bitmap first stops a recycled row from showing the previous
            // user's avatar when nothing new is set below.
            mHolder.familyIcon.setBackgroundResource(0);
            mHolder.familyIcon.setImageBitmap(null);
            if (icon_bitmap != null) { // 页面显示圆形背景
                // The bitmap goes through UtilsBitmap.createCircleImage with the value 40 before
                // display.
                mHolder.familyIcon.setImageBitmap(UtilsBitmap.createCircleImage(icon_bitmap, 40));
            } else {
                // Sex values other than 0 and 1 leave the avatar empty after the clearing above.
                if (sex == 0) {//男
                    mHolder.familyIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                } else if (sex == 1) { //女
                    mHolder.familyIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                }
            }

        } else { // 有imgUrl时清空图标
            // Nothing in getView loads imgUrl; this branch only clears the avatar.
            mHolder.familyIcon.setBackgroundResource(0);
            mHolder.familyIcon.setImageBitmap(null);
        }

        // 显示Relavence logo
        if (user.isRelevance() > 0) {
            // Both branches set visibility explicitly because the view may be a recycled row that
            // showed the indicator.
            mHolder.ivRelevanceStatus.setVisibility(View.VISIBLE);
        } else {
            mHolder.ivRelevanceStatus.setVisibility(View.GONE);
        }
        mHolder.familyName.setText(user.getNike());
        return convertView;
    }

    class ViewHolder {
        ImageView ivRelevanceStatus;
        ImageView familyIcon;
        TextView familyName;
    }
}
