/*
 * Shows the family members in a grid and sends each tap to the user info screen, either to edit an
 * existing member or to create a new one. On every resume the DAO query posts its result to
 * mHandler, which refills userList, adds a placeholder entry while there are fewer than 10
 * members, sets isHaveFamily and refreshes the adapter. When the list is empty, Bluetooth scanning
 * and connection are stopped, and leaving by the back key or left button calls removeTopActivity
 * twice instead of finishing. After the user screen returns with the application's isAddFamily
 * flag set, removeTopActivity is also called twice.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.FamilyMemberAdapter;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/修改家庭信息
 */
public class ActivityAddFamily extends BaseFragmentActivity {

    private static final String TAG = "ActivityAddFamily";

    public static final String familyBundle = "familyBundle";

    private static final int ADD_CREATE_USER = 101;

    public static boolean isDeleteFamily = false;

    private GridView mFamily_gv;

    private FamilyMemberAdapter mAdapter;

    /**
     * Set only by the query handler, so it stays false until the first result arrives, and leaving
     * before then takes the two-step exit.
     */
    private boolean isHaveFamily = false;

    /**
     * The handler clears and refills this list in place and then notifies the adapter that was
     * built with it, so the list object is never replaced.
     */
    private List<UserInfo> userList = new ArrayList<>();

    private ProviderUserDao userDao;

    @Override
    protected int initLayout() {
        return R.layout.view_add_family;
    }

    @Override
    protected void initView() {
        mFamily_gv = (GridView) findViewById(R.id.family_gv);
    }

    @Override
    protected void initData() {
        setLeftTextViewBackground(R.drawable.view_left);
        setTitleTextView(getResources().getString(R.string.famial_person));
        userDao = new ProviderUserDao();
        // The adapter is created only once, around the same userList instance.
        if (mAdapter == null) {
            mAdapter = new FamilyMemberAdapter(userList);
        }
        mFamily_gv.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        // 左键目标监听
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isHaveFamily) {
                    // 无家庭成员，返回上两级界面
                    removeTopActivity();
                    removeTopActivity();
                } else {
                    finish();
                }
            }
        });
        mFamily_gv.setOnItemClickListener(this);
    }

    /**
     * 监听选择用户信息
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        UserInfo user = userList.get(position);
        // An id of -1 marks the add placeholder that the handler appends. With 3 members the list
        // holds 4 entries, and position 3 opens the create flow.
        if (user.getId() != -1) {
            try {
                // 选择用户信息进行修改
                String name = user.getNike();
                int loginId = user.getUid();
                String huid = user.gethUid();
                int height = user.getHeight();
                float weight = user.getWeight();
                float impedance = user.getImpedance();
                int sex = user.getSex();
                String birthday = user.getBirthday();
                Bitmap icon = user.getIcon();
                int userAge = user.getAge();
                float target = user.getTarget();

                // The member is loaded into CustomBean's static state before the edit screen
                // opens, with height and weight turned into strings by concatenation. For example,
                // 170 becomes "170" and 65.5f becomes "65.5".
                CustomBean.setModeUserInfo(loginId, huid, name, height + "",
                        weight + "", impedance, sex, userAge, birthday, icon, target, "", null);
                Intent intent = new Intent(this, ActivityUserInfo.class);
                intent.putExtra("flag", "1");

                startActivityForResult(intent, ADD_CREATE_USER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 创建用户信息
            Intent intent = new Intent(this, ActivityUserInfo.class);
            intent.putExtra("flag", "2");
            startActivityForResult(intent, ADD_CREATE_USER);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume so changes made on the user screen show on return.
        // The result arrives in mHandler as what QUERY_ALL.
        userDao.queryAll(mHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ensures that holding back triggers only once, and returning true
        // consumes the key so the default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 按下的如果是BACK，同时没有重复
            if (!isHaveFamily) {
                // 无家庭成员，返回上两级界面
                removeTopActivity();
                removeTopActivity();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so a late query result is not handled after the screen is
        // gone.
        super.onDestroy();
        // 移除所有消息
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the application flag is checked; the result code and data are ignored.
        if (requestCode == ADD_CREATE_USER && ((ApplicationHelper) getApplication()).isAddFamily) {
            // 已添加家庭成员，关闭当前界面
            removeTopActivity();
            removeTopActivity();
        }
    }

    /**
     * 跟新家庭成员handler
     */
    private class RelevanceUserHandler extends Handler {
        /**
         * The activity is held weakly so that queued messages do not keep it reachable.
         */
        private WeakReference<ActivityAddFamily> wr;

        public RelevanceUserHandler(ActivityAddFamily activity) {
            wr = new WeakReference<ActivityAddFamily>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            ActivityAddFamily activity = wr.get();
            if (msg.what == ProviderUserDao.QUERY_ALL) {
                // 查询所有用户信息
                activity.userList.clear();
                List<UserInfo> users = (List<UserInfo>) msg.obj;
                // Stays 0 when the query returns null or an empty list, which then counts as no
                // family.
                int userSize = 0;
                if (users != null && !users.isEmpty()) {
                    // 家庭成员列表不为空
                    userSize = users.size();
                    activity.userList.addAll(users);
                }

                // The placeholder is capped by member count. For example, 9 members give 10
                // entries including the add tile, while 10 members give 10 entries and no add
                // tile.
                if (userSize < 10) {
                    // 用户小于10，添加位新用户加号
                    activity.userList.add(new UserInfo(-1));
                }

                if (userSize == 0) {
                    // 当前家庭无成员
                    activity.isHaveFamily = false;

                    // With no members left, any ongoing scan and connection are dropped.
                    BlueToothMessageListener btMsgListener = ApplicationHelper.instance
                            .getBtMsgListener();
                    if (btMsgListener != null) {
                        btMsgListener.stopScanDevice();
                        btMsgListener.disConnectDevice();
                    }

                } else {
                    activity.isHaveFamily = true;
                }

                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created at field initialisation, so it exists before onResume first calls queryAll.
     */
    private Handler mHandler = new RelevanceUserHandler(this);
}
