/*
 * Lists family members as rows with an icon and a name, where an entry with id -1 is drawn as the
 * "add person" item. Each bind clears the icon before choosing a circular bitmap, a sex-based
 * default drawable or nothing, so a recycled view does not keep the previous member's image. The
 * caller's list is held directly and read on every call.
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

public class FamilyMemberAdapter extends BaseAdapter {
    private static final String TAG = "FamilyMemberAdapter";

    private List<UserInfo> users;

    public FamilyMemberAdapter(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows, so getItem and getView are not reached in that case.
        return users != null ? (users.isEmpty() ? 0 : users.size()) : 0;
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when members are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // The holder is stored in the tag, so the three views are looked up only once per inflated
        // row.
        if (convertView == null) {

            mHolder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_add_family_layout, null);
            mHolder.familyIcon = (ImageView) convertView
                    .findViewById(R.id.familyItem_iv);
            mHolder.ivLine = (ImageView) convertView.findViewById(R.id.iv_family_item_top);
            mHolder.familyName = (TextView) convertView
                    .findViewById(R.id.familyItem_name);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        UserInfo user = users.get(position);

        if (user.getId() == -1) {  //添加用户头像的icon
            // Background and bitmap are cleared first so a member image left on a recycled view
            // does not hide the add drawable.
            mHolder.familyIcon.setBackgroundResource(0);
            mHolder.familyIcon.setImageBitmap(null);
            mHolder.familyIcon.setImageResource(R.drawable.family_add_user);
            mHolder.familyName.setText(parent.getContext().getResources().getString(R.string.famial_add_person));
        } else {
            final int sex = user.getSex();
            final String imgUrl = user.getImgUrl();
            // With no URL, the stored Bitmap goes through createCircleImage with 40; with no
            // Bitmap either, sex 0 or 1 picks a default drawable and any other value leaves the
            // icon empty.
            if (null == imgUrl || imgUrl.isEmpty()) {
                Bitmap icon = user.getIcon();   //用户头像
                mHolder.familyIcon.setBackgroundResource(0);
                mHolder.familyIcon.setImageBitmap(null);
                if (null != icon) {
                    mHolder.familyIcon.setImageBitmap(UtilsBitmap.createCircleImage(icon, 40));
                } else {
                    if (sex == 0) {
                        mHolder.familyIcon.setImageResource(R.drawable.view_main_list_icon_nan);
                    } else if (sex == 1) {
                        mHolder.familyIcon.setImageResource(R.drawable.view_main_list_icon_nv);
                    }
                }
            } else {
                // With a URL present, the icon is only cleared here; this method loads nothing
                // from the URL.
                mHolder.familyIcon.setBackgroundResource(0);
                mHolder.familyIcon.setImageBitmap(null);
            }
            mHolder.familyName.setText(user.getNike());
        }
        // The divider is hidden only on the last row, and is set in both branches because views
        // are recycled.
        if (position == users.size() - 1) {
            mHolder.ivLine.setVisibility(View.GONE);
        } else {
            mHolder.ivLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivLine;
        ImageView familyIcon;
        TextView familyName;
    }
}
