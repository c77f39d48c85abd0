/*
 * Edits the profile of an existing family member or creates a new one: nickname, sex, birthday,
 * height and an optional round avatar. The intent's "flag" extra picks the mode. "1" loads the
 * current CustomBean and edits it, "2" starts from defaults and adds a user, and "3" locks the sex
 * toggle; with no flag, the icon, height and birthday rows ignore taps. initData fills the fields
 * and bindEvent wires the clicks. The pickers and the camera and crop results write into
 * normalBirthday, normalHeight and mBitmap, which saveUserInfo later reads. saveUserInfo validates
 * those values and checks for clashing names and profiles, then either updates the user and sends
 * it through weightDataHandle, or stores a new user. It finishes the screen in both cases.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.model.Birthday;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.sqlite.ProviderFatDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.overseas_ah100.util.PopupWindowUtil;
import com.huawei.overseas_ah100.util.SpecialText;
import com.huawei.overseas_ah100.util.UtilsBitmap;
import com.huawei.overseas_ah100.util.UtilsCamera;
import com.huawei.overseas_ah100.util.UtilsData;
import com.huawei.overseas_ah100.util.UtilsText;
import com.huawei.overseas_ah100.view.MyCustomDialog;
import com.huawei.overseas_ah100.view.MyDialogError;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityUserInfo extends BaseFragmentActivity {

    private static final String TAG = "ActivityUserInfo";
    private static final int SELECT_PICTURE = 0;
    private static final int PHOTO_REQUEST = 1;// 从相册获得图片
    private static final int CAMERA_REQUEST = 2;// 拍照获得图片
    private static final int PHOTO_CLIP = 3;// 相册裁剪
    /**
     * These three request codes route results in onActivityResult: a gallery pick goes on to
     * cropping, a camera shot goes on to cropping, and the crop result becomes the avatar.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;// 相册获取
    private static final int CODE_CAMERA_REQUEST = 0xa1;// 拍照获取
    private static final int CODE_RESULT_REQUEST = 0xa2;// 确定裁剪

    /**
     * Copied from CustomBean in initData and read mainly in mode 1, where userUid identifies the
     * row that is updated or deleted.
     */
    private String userBirthday;
    private int userAge;
    private int userHeight;
    private int userSex; // 原性别
    /**
     * Bitmap from the bean; in edit mode the sex toggle swaps the default icons only while this is
     * null.
     */
    private Bitmap userIcon;
    private String nikeName;
    private int userUid;

    private Uri imageUri;
    private Uri cropImageUri;
    /**
     * Fixed, static camera output file at the root of external storage, shared by every instance,
     * so each new shot replaces the last one.
     */
    private static File fileUri = new File(Environment
            .getExternalStorageDirectory().getPath()
            + "/photo.jpg");

    /**
     * Fixed crop destination; onActivityResult decodes the finished avatar from this file.
     */
    private static File fileCropUri = new File(Environment
            .getExternalStorageDirectory().getPath()
            + "/crop_photo.jpg");

    /**
     * Working copies of the birthday (yyyy-MM-dd, parsed by fixed substring offsets) and the
     * height (decimal digits, parsed with Integer.parseInt on save). They start from UtilsText
     * defaults, are replaced from the bean in mode 1, and are replaced again by the pickers.
     */
    private String normalBirthday = UtilsText.getNormalBirthday();
    private String normalHeight = UtilsText.getNormalHeight();

    /**
     * Avatar chosen during this session; null means no new picture. It is passed unchanged to
     * saveNormalUser or updateUser.
     */
    private Bitmap mBitmap = null;
    /**
     * 0 for male and 1 for female, matching the toggle's checked and unchecked states; the
     * duplicate-profile query reads it.
     */
    private int mUserSex = 0;

    private int indexEditText;
    /**
     * Date the birthday picker opens on; it is replaced only when normalBirthday parses to
     * positive parts, so it can stay null on the first open.
     */
    private Birthday preBirthday; // 选中的生日

    private ImageView mUserInfoIcon, iv_userInfo_age_ts, iv_userInfo_yiny;
    private RelativeLayout mSex_rl, mBirthday_rl, mHeight_rl, rl_titlehelp_left;
    private LinearLayout mNike_rl, rl_titlehelp_right;
    private ToggleButton mUserInfoSex_tog;
    private EditText mNike_tv;
    private TextView tvNike_help, mHeight_tv, mBirthday_tv, tv_titlehelp_title, tv_titlehelp_right, mUserInfo_delete_tv, tv_userInfo_sex_ts;
    private ProviderUserOpenHelper mHelper;
    private ImageView iv_titlehelp_left;

    /**
     * Mode from the "flag" extra; it may be null, so every use below checks it or runs only where
     * it is known to be set.
     */
    private String mFlags;
    /**
     * True until the first tap in mode 2 empties the nickname box, so the box is cleared only
     * once.
     */
    private boolean isNike_visi = true;
    /**
     * Save-in-progress guard. It is set before saveUserInfo and cleared on every validation
     * failure, cancel or dialog dismissal, so only one save runs at a time.
     */
    private boolean isContSysUserInfo = false;
    /**
     * Notice texts loaded in initData; showBirthday joins them when both apply.
     */
    private String strAgeTs = "";
    private String strSexTs = "";
    /**
     * While this is non-null, taps on the icon, height and birthday rows are ignored outside mode
     * 2; updateUser writes it onto the row.
     */
    private String userHuid;
    /**
     * DCIM directory path ending in a separator, used only for camera output below Lollipop.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
    private ProviderUserDao userDao;
    private UtilsCamera utilsCamera = new UtilsCamera();
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_user_info;
    }

    @Override
    protected void initView() {
        mUserInfoIcon = (ImageView) findViewById(R.id.userInfo_icon);
        mNike_rl = (LinearLayout) findViewById(R.id.userInfo_nike_rl);
        mSex_rl = (RelativeLayout) findViewById(R.id.userInfo_sex_rl);
        mBirthday_rl = (RelativeLayout) findViewById(R.id.userInfo_birthday_rl);
        mHeight_rl = (RelativeLayout) findViewById(R.id.userInfo_height_rl);
        tvNike_help = (TextView) findViewById(R.id.tv_userInfo_nike_help);
        mNike_tv = (EditText) findViewById(R.id.userInfo_nike_tv);
        mBirthday_tv = (TextView) findViewById(R.id.userInfo_birthday_tv);
        mHeight_tv = (TextView) findViewById(R.id.userInfo_height_tv);
        mUserInfo_delete_tv = (TextView) findViewById(R.id.userInfo_delete_tv);
        iv_userInfo_age_ts = (ImageView) findViewById(R.id.iv_userInfo_age_ts);
        tv_userInfo_sex_ts = (TextView) findViewById(R.id.tv_userInfo_sex_ts);
        mUserInfoSex_tog = (ToggleButton) findViewById(R.id.userInfoSex_tog);
        iv_userInfo_yiny = (ImageView) findViewById(R.id.iv_userInfo_yiny);
        rl_titlehelp_left = (RelativeLayout) findViewById(R.id.rl_titlehelp_left);
        iv_titlehelp_left = (ImageView) findViewById(R.id.iv_titlehelp_left);
        tv_titlehelp_title = (TextView) findViewById(R.id.tv_titlehelp_title);
        rl_titlehelp_right = (LinearLayout) findViewById(R.id.rl_titlehelp_right);
        tv_titlehelp_right = (TextView) findViewById(R.id.tv_titlehelp_right);

        // The cursor stays hidden until the nickname box is tapped; the click listener turns it
        // on.
        mNike_tv.setCursorVisible(false);
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initData() {
        userDao = new ProviderUserDao();
        iv_titlehelp_left.setBackgroundResource(R.drawable.view_left);//设置左返回箭头
        mHelper = ProviderUserOpenHelper.getHelper();
        // Expected to be null, "1", "2" or "3"; any other value leaves the layout's default texts
        // and visibilities.
        mFlags = getIntent().getStringExtra("flag");

        strAgeTs = getResources().getString(R.string.user_info_age_);
        strSexTs = getResources().getString(R.string.user_info_sex_no_edit);
        // Mode 1 needs a current bean, because its birthday is parsed by position below.
        CustomBean bean = CustomBean.getCurrentBean();
        if (bean != null) {
            userIcon = bean.getIcon();
            userUid = bean.getUid();
            nikeName = bean.getNike();
            userSex = bean.getSex();
            userAge = bean.getAge();
            userHeight = bean.getHeight();
            userBirthday = bean.getBirthday();
        }
        if (mFlags != null) {
            if (mFlags.equals("1")) {// 修改家人信息
                // Sex can't be changed while editing, so its row is hidden along with the nickname
                // hint.
                mSex_rl.setVisibility(View.GONE);
                tvNike_help.setVisibility(View.GONE);
                tv_titlehelp_title.setText(getResources().getString(R.string.user_info_xiugai_fimaly));
                tv_titlehelp_right.setText(getResources().getString(R.string.famial_add_person_delete));
                // The "-1" placeholder nickname is not shown, which leaves the box empty.
                if (nikeName != null && !nikeName.equals("-1")) {
                    mNike_tv.setText(nikeName);
                }
                // 1 means female and maps to unchecked; any other value is treated as male and
                // checks the toggle.
                if (userSex == 1) {
                    mUserSex = 1;
                    mUserInfoSex_tog.setChecked(false); //设置为女;
                } else {
                    mUserSex = 0;
                    mUserInfoSex_tog.setChecked(true); //设置为男;
                }
                // Seeds the working values from the bean, so a field the user doesn't touch is
                // saved with its stored value.
                normalHeight = String.valueOf(userHeight);
                normalBirthday = userBirthday;
                // An age outside 18 to 80 inclusive shows the age notice and its icon: 17 or 81
                // shows it, 18 or 80 doesn't.
                if (userAge < 18 || userAge > 80) {
                    tv_userInfo_sex_ts.setText(strAgeTs);
                    iv_userInfo_age_ts.setVisibility(View.VISIBLE);
                }
                SpecialText.showValueIntervalUnit(mHeight_tv, userHeight, getString(R.string.user_info_height_unit));
                // Fixed offsets assume yyyy-MM-dd; "yyyy-03-07" gives month 3 and day 7.
                int year = Integer.parseInt(normalBirthday.substring(0, 4));
                int month = Integer.parseInt(normalBirthday.substring(5, 7));
                int day = Integer.parseInt(normalBirthday.substring(8, 10));
                mBirthday_tv.setText(SpecialText.internationalDate(ActivityUserInfo.this, year, month, day));
                // A stored bitmap is drawn as a circle by UtilsBitmap; without one, the default
                // icon follows the sex, with 1 as female and any other value as male.
                if (userIcon != null && !userIcon.equals("-1")) {
                    if (userIcon != null) {
                        mUserInfoIcon.setImageBitmap(UtilsBitmap.createCircleImage(userIcon, 40));
                    } else {
                        if (userSex == 1) {
                            mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                        } else {
                            mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                        }
                    }

                } else {
                    if (userSex == 1) {
                        mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                    } else {
                        mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                    }
                }
            } else if (mFlags.equals("2")) {// 添加家人
                // Adding starts with the sex notice shown, and the bottom button gets the
                // completion text.
                iv_userInfo_age_ts.setVisibility(View.VISIBLE);
                tv_userInfo_sex_ts.setText(strSexTs);
                tv_titlehelp_title.setText(getResources().getString(R.string.famial_add));
                mUserInfo_delete_tv.setText(getString(R.string.completed));
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void bindEvent() {
        // These clicks go to this activity's onClick; the nickname and sex rows fall through to
        // its default branch.
        mUserInfoIcon.setOnClickListener(this);
        mNike_rl.setOnClickListener(this);
        mBirthday_rl.setOnClickListener(this);
        mSex_rl.setOnClickListener(this);
        mHeight_rl.setOnClickListener(this);

        //finish
        rl_titlehelp_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns true only when a keyboard was actually hidden, so a press with the
                // keyboard open just closes it, and the next press finishes the screen.
                boolean isHide = hideInput(ActivityUserInfo.this, mBirthday_rl);
                if (!isHide) {
                    finish();
                }
            }
        });

        //delete the family
        rl_titlehelp_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the right title action deletes after confirmation; in mode 2 it saves
                // like the bottom button.
                if (mFlags != null && mFlags.equals("1")) {// 修改家人信息
                    MyCustomDialog.Builder builder = new MyCustomDialog.Builder(
                            mContext);
                    builder.setMessage(getResources().getString(
                            R.string.system_delete_user));
                    builder.setDeleteType(1, 0);
                    builder.setPositiveButton(
                            getResources()
                                    .getString(R.string.system_clear_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Removes the user row and its fat records, both keyed by the
                                    // same uid.
                                    ProviderUserDao.deleteUserById(userUid);
                                    ProviderFatDao.deleteIdToFatData(String.valueOf(userUid));
                                    UToast.ShowShort(ActivityUserInfo.this,
                                            getResources()
                                                    .getString(
                                                            R.string.system_clear_family_data));
                                    // Clears the current bean first, then lets queryLastUser load
                                    // another user into it, and stores that bean's uid as
                                    // login_id. login_id is read from the bean after the query, so
                                    // the order matters.
                                    CustomBean.setModeUserInfo(-1, null, null, null, "0.0", 0, -1, -1, null, null, -1, null, null);
                                    ActivityAddFamily.isDeleteFamily = true;
                                    ProviderUserDao.queryLastUser();
                                    pullDataEditor("login_id", String
                                            .valueOf(CustomBean
                                                    .getCurrentBean().getUid()));
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else if (mFlags != null && mFlags.equals("2")) {// 添加家人
                    // Skips the save while an earlier one is still running.
                    if (!isContSysUserInfo) {
                        isContSysUserInfo = true;
                        saveUserInfo();
                    }
                }
            }
        });

        // The bottom button saves in every mode, behind the same guard.
        mUserInfo_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isContSysUserInfo) {
                    isContSysUserInfo = true;
                    saveUserInfo();
                }
            }
        });
        mNike_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 the first tap empties the box once; taps after that keep whatever was
                // typed.
                if (isNike_visi && mFlags != null && mFlags.equals("2")) {
                    String strName = mNike_tv.getText().toString();
                    mNike_tv.setSelection(strName.length());
                    mNike_tv.setText("");
                    isNike_visi = false;
                }
                mNike_tv.setCursorVisible(true);
                indexEditText = mNike_tv.getSelectionStart();
            }
        });

        mNike_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // The hint shows only while the box is empty.
                if (content.length() >= 1) {
                    tvNike_help.setText("");
                } else {
                    tvNike_help.setText(getResources().getString(R.string.user_info_himt_nike));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The sex listener is attached only when a mode was given.
        if (mFlags != null) {
            mUserInfoSex_tog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    // Mode 3 undoes every change by setting the opposite state, so the toggle
                    // never moves.
                    if (mFlags.equals("3")) {
                        if (isChecked) {
                            mUserInfoSex_tog.setChecked(false); //设置为女;
                        } else {
                            mUserInfoSex_tog.setChecked(true); //设置为男;
                        }
                    } else {
                        // Checked means male (0) and unchecked means female (1). The default icon
                        // changes only while no new avatar was picked, and in edit mode only when
                        // the user had no stored icon.
                        if (isChecked) {
                            mUserSex = 0;
                            if (mBitmap == null && mFlags != null) {
                                if (mFlags.equals("2")) {
                                    mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                                } else {
                                    if (userIcon == null) {
                                        mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                                    }
                                }
                            }
                        } else {
                            mUserSex = 1;
                            if (mBitmap == null && mFlags != null) {
                                if (mFlags.equals("2")) {
                                    mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                                } else {
                                    if (userIcon == null) {
                                        mUserInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userInfo_icon:// 选择头像
                // The same gate guards all three rows. It passes in mode 2, and otherwise only
                // when the mode isn't "3" and userHuid is null. Mode 1 with a null userHuid
                // passes, mode 3 never does, and a null mode never does.
                if (mFlags != null && (mFlags.equals("2") || !((mFlags.equals("3") || userHuid != null)))) {
                    photo();
                }
                break;
            case R.id.userInfo_height_rl:// 选择身高
                // Hides the keyboard first so it doesn't stay over the picker popup.
                hideInput(ActivityUserInfo.this, mHeight_rl);
                if (mFlags != null && (mFlags.equals("2") || !(mFlags.equals("3") || userHuid != null))) {
                    // In edit mode, heightError and birthdayError show a notice first and open the
                    // picker only after it is confirmed.
                    if (mFlags.equals("1")) {
                        heightError();
                    } else {
                        showHeight();
                    }
                }
                break;
            case R.id.userInfo_birthday_rl: // 选择生日
                // Hides the keyboard first for the same reason as the height row.
                hideInput(ActivityUserInfo.this, mBirthday_rl);
                if (mFlags != null && (mFlags.equals("2") || !(mFlags.equals("3") || userHuid != null))) {
                    if (mFlags.equals("1")) {
                        birthdayError();
                    } else {
                        showBirthday();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Sets the application's mFamilyQuery flag each time the screen is destroyed, whether or
        // not anything was saved.
        super.onDestroy();
        ((ApplicationHelper) getApplication()).mFamilyQuery = true;
    }

    /**
     * Checks the nickname, then the birthday text, then the height text, and stops at the first
     * empty one with a toast; each failure clears isContSysUserInfo so the user can try again. A
     * duplicate name is then rejected outright. A matching profile (sex, birth year, height) only
     * asks for confirmation before the save.
     */
    private void saveUserInfo() {
        String nikeName = mNike_tv.getText().toString().trim();
        if (nikeName.equals("")) {
            UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_nike_null));
            isContSysUserInfo = false;
        } else if (mBirthday_tv.getText().toString().trim().equals("")) {
            UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_birthday_null));
            isContSysUserInfo = false;
        } else if (mHeight_tv.getText().toString().equals("")) {
            UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_height_null));
            isContSysUserInfo = false;
        } else {
            final String birthday = normalBirthday;
            final String height = normalHeight;

            // The name is normalised by UtilsText.setNewName before both the duplicate check and
            // the save.
            final String userName = UtilsText.setNewName(nikeName);
            userName.trim();
            boolean isSysName = false;

            boolean isSysUserInfo = false;

            if (mFlags != null && mFlags.equals("1")) {  // 修改的时候不查寻出自己的名字和信息
                // Passing userUid lets the query leave out the user's own row, so keeping the same
                // name isn't a clash.
                isSysName = ProviderUserDao.queryUserSysName(userUid, userName, mHelper);
                if (isSysName) {
                    UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_nike_sys));
                    isContSysUserInfo = false;
                    return;
                }
            } else {
                // When adding, any existing user with this name counts as a clash.
                isSysName = ProviderUserDao.querySysName(userName, mHelper);
                if (isSysName) {
                    UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_nike_sys));
                    isContSysUserInfo = false;
                    return;
                }
            }
            // Only the birth year, the first four characters of yyyy-MM-dd, is compared.
            String yearBirthday = birthday.substring(0, 4);
            final int userSex;
            // Unchecked gives 1 (female) and checked gives 0 (male), the same mapping as mUserSex;
            // a new user is saved with this value.
            userSex = (!mUserInfoSex_tog.isChecked()) ? 1 : 0;
            if (mFlags != null && mFlags.equals("1")) { // 修改的时候不查寻出自己的名字和信息
                // The similar-profile check leaves out the edited user by uid; a match asks for
                // confirmation instead of blocking.
                isSysUserInfo = ProviderUserDao.querySysInfo(String.valueOf(userUid).trim(),
                        mUserSex, yearBirthday, height, mHelper);
                if (isSysUserInfo) {
                    MyCustomDialog.Builder builder = new MyCustomDialog.Builder(mContext);
                    builder.setMessage(mContext.getResources()
                            .getString(R.string.user_info_sys_edit));
                    builder.setDeleteType(3, 0);
                    builder.setPositiveButton(mContext.getResources().getString(R.string.system_clear_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The update runs only from the positive button; cancel and
                                    // dismissal both clear the guard so the form stays usable.
                                    updateUser(userName, mBitmap, birthday, height);
                                    UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_edit_fimaly_suco));
                                    finish();
                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isContSysUserInfo = false;
                                }
                            });
                    builder.create().show();
                    // Registered after show(); MyCustomDialog's dismissal callback also clears the
                    // guard.
                    builder.setDialogDisListener(new MyCustomDialog.Builder.DialogDisCallBack() {
                        @Override
                        public void dialogDis() {
                            isContSysUserInfo = false;
                        }
                    });
                } else {
                    updateUser(userName, mBitmap, birthday, height);
                    UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_edit_fimaly_suco));
                    finish();
                }
            } else {
                // Adding passes "-1" where editing passes the user's own uid.
                isSysUserInfo = ProviderUserDao.querySysInfo("-1",
                        mUserSex, yearBirthday, height, mHelper);
                if (isSysUserInfo) {
                    MyCustomDialog.Builder builder = new MyCustomDialog.Builder(mContext);
                    builder.setMessage(mContext.getResources()
                            .getString(R.string.user_info_sys_create));
                    builder.setDeleteType(3, 0);
                    builder.setPositiveButton(mContext.getResources().getString(R.string.system_clear_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    saveNormalUser(userName, mBitmap, userSex, birthday, height);
                                    finish();
                                }
                            });
                    builder.setNegativeButton(mContext.getResources().getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    isContSysUserInfo = false;
                                }
                            });
                    builder.create().show();
                    builder.setDialogDisListener(new MyCustomDialog.Builder.DialogDisCallBack() {
                        @Override
                        public void dialogDis() {
                            isContSysUserInfo = false;
                        }
                    });
                } else {
                    saveNormalUser(userName, mBitmap, userSex, birthday, height);
                    finish();
                }
            }

        }
    }

    /**
     * Takes the next uid from the "user_id" preference: empty gives 1, "255" wraps to 1, and any
     * other value gives value + 1, so "7" gives 8. Any user and fat data already stored under that
     * uid are deleted first, so a wrapped id replaces its old occupant. Afterwards, login_id and
     * user_id both hold the new uid, which makes it the logged-in user and the base for the next
     * allocation.
     */
    private void saveNormalUser(String nikeName, Bitmap mBitmap, int sex, String birthday, String height) {
        String userIdStr = getDataEditor("user_id");
        int userId;
        if (userIdStr.equals("")) {
            userId = 1;
        } else if (userIdStr.equals("255")) {
            userId = 1;
        } else {
            // The stored value must be a decimal integer, or parseInt throws.
            userId = Integer.parseInt(userIdStr) + 1;
        }
        ProviderUserDao.deleteUserById(userId);
        ProviderFatDao.deleteIdToFatData(String.valueOf(userId));

        UserInfo user = new UserInfo();
        user.setUid(userId);
        user.setNike(nikeName);
        user.setSex(sex);
        user.setBirthday(birthday);
        // The height must be digits only; the picker stores String.valueOf of an int.
        user.setHeight(Integer.parseInt(height));
        user.setIcon(mBitmap);
        // btId is generateMac's result, a colon, and the uid in lowercase hex: uid 10 ends in ":a"
        // and uid 255 ends in ":ff".
        user.setBtId(UtilsText.generateMac(this) + ":" + Integer.toHexString(userId));
        userDao.saveUser(user);

        pullDataEditor("login_id", String.valueOf(userId));
        pullDataEditor("user_id", String.valueOf(userId));
        ((ApplicationHelper) getApplication()).isAddFamily = true;
        UToast.ShowShort(ActivityUserInfo.this, getResources().getString(R.string.user_info_add_fimaly_suco));

    }

    /**
     * Writes the nickname, birthday, height, avatar and userHuid onto the row keyed by userUid,
     * then makes that user the login user and refreshes and sends the current bean.
     */
    private void updateUser(String nikeName, Bitmap mBitmap, String birthday, String height) {
        UserInfo user = new UserInfo();
        user.setUid(userUid);
        user.sethUid(userHuid);
        user.setNike(nikeName);
        user.setBirthday(birthday);
        user.setHeight(Integer.parseInt(height));
        user.setIcon(mBitmap);
        ProviderUserDao.updateUser(user);
        // login_id must be written first, because sendUserInfoToBean reads it back to reload the
        // bean.
        pullDataEditor("login_id", String.valueOf(userUid));
        sendUserInfoToBean();
    }

    private void sendUserInfoToBean() {
        // Reloads CustomBean from the stored login_id; nothing is sent when weightDataHandle is
        // null.
        String login_id = getDataEditor("login_id");
        Boolean isUpdateWeight, isUpdateImped;
        ProviderUserDao.queryFirst(login_id);
        CustomBean mBean = CustomBean.getCurrentBean();
        if (weightDataHandle != null) {
            isUpdateWeight = false;
            // A zero weight or impedance is swapped for 60 and 65535 only for the send, then set
            // back to 0 so the bean keeps its zero. A weight of 0 is sent as 60 and reads 0 again
            // afterwards; a weight of 72 is sent unchanged.
            if (mBean.getWeight() == 0) {
                mBean.setWeight(60);
                isUpdateWeight = true;
            }
            isUpdateImped = false;
            if (mBean.getImpedance() == 0) {
                mBean.setImpedance(65535);
                isUpdateImped = true;
            }
            // A user without a btId gets one built the same way as in saveNormalUser; it is stored
            // on the bean and written through updateUserBtidToOffice before the send.
            if (mBean.getBtId() == null) {
                String btid = UtilsText.generateMac(this) + ":" + Integer.toHexString(mBean.getUid());
                mBean.setBtId(btid);
                UserInfo info = new UserInfo();
                info.setUid(mBean.getUid());
                info.setBtId(btid);
                ProviderUserDao.updateUserBtidToOffice(info);
            }
            weightDataHandle.sendUserInfo(mBean);
            if (isUpdateWeight) {
                mBean.setWeight(0);
            }
            if (isUpdateImped) {
                mBean.setImpedance(0);
            }
        }
    }
    // 身高
    private void showHeight() {
        // iv_userInfo_yiny stays visible while the height popup is open; the popup's dismiss
        // callback hides it again.
        iv_userInfo_yiny.setVisibility(View.VISIBLE);
        {
            String sWeight = normalHeight;
            // Builds a matcher over normalHeight for non-digit characters and hands it to
            // PopupWindowUtil.showHeight.
            String regEx = "[^0-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher mHeight = p.matcher(sWeight);

            PopupWindowUtil.showHeight(ActivityUserInfo.this,
                    mHeight, new PopupWindowUtil.OnHeightClickListener() {
                        // The first listener ignores its value; only the second one updates the
                        // label and normalHeight, which the save reads.
                        @Override
                        public void onHeightClick(View v, int value) {
                        }
                    }, new PopupWindowUtil.OnHeightClickListener() {
                        @Override
                        public void onHeightClick(View v, int value) {
                            SpecialText.showValueIntervalUnit(mHeight_tv, value, getString(R.string.user_info_height_unit));
                            // Stored as plain digits so Integer.parseInt in the save methods
                            // succeeds.
                            normalHeight = String.valueOf(value);
                        }
                    }, new PopupWindowUtil.PopuWindow() {

                        @Override
                        public void popuDims() {
                            iv_userInfo_yiny.setVisibility(View.GONE);
                        }
                    });
        }
    }

    // 生日
    private void showBirthday() {
        iv_userInfo_yiny.setVisibility(View.VISIBLE);
        String strBirthday = normalBirthday;
        // Parses the working birthday by fixed offsets; the picker opens on it only when all three
        // parts are positive.
        int year = Integer.parseInt(strBirthday.substring(0, 4));
        int month = Integer.parseInt(strBirthday.substring(5, 7));
        int day = Integer.parseInt(strBirthday.substring(8, 10));
        if (year > 0 && month > 0 && day > 0) {
            preBirthday = new Birthday(year, month, day);
        }

        PopupWindowUtil.showBirthdayPicker(ActivityUserInfo.this,
                preBirthday, new PopupWindowUtil.OnBirthdayClickListener() {
                    @Override
                    public void onBirthdayClick(View v, Birthday birthday, int user_Age) {
                        // This listener only hides the view; the next one applies the chosen date.
                        iv_userInfo_yiny.setVisibility(View.GONE);
                    }
                }, new PopupWindowUtil.OnBirthdayClickListener() {

                    @Override
                    public void onBirthdayClick(View v, Birthday birthday, int user_Age) {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                        int year = birthday.getYear();
                        int month = birthday.getMonth();
                        int day = birthday.getDay();
                        // Parsed from UtilsData.getDate with the codes shown; all three feed
                        // userAge, and only curYear feeds the notice check below.
                        int curYear = Integer.parseInt(UtilsData.getDate(100));
                        int curMonth = Integer.parseInt(UtilsData.getDate(7));
                        int curDay = Integer.parseInt(UtilsData.getDate(112));
                        userAge = UtilsText.getAge(curYear, curMonth, curDay, year, month, day);
                        // yyyy-MM-dd, zero padded
                        String birth = year + "-" + ((month >= 10) ? (month + "") : ("0" + month)) + "-"
                                + ((day >= 10) ? (day + "") : "0" + day);
                        // Month 3 and day 7 are padded to "03" and "07"; saveUserInfo and the next
                        // showBirthday read this string by position.
                        normalBirthday = birth;
                        mBirthday_tv.setText(SpecialText.internationalDate(ActivityUserInfo.this, year, month, day));
                        preBirthday = birthday;
                        // The notice band uses only the difference in years, so months are
                        // ignored: a difference of 18 or 80 is inside it, and 17 or 81 is outside.
                        int i1 = curYear - year;
                        if (i1 >= 18 && i1 <= 80) {
                            tv_userInfo_sex_ts.setText("");
                            // Inside the band, mode 1 hides the age icon and other modes keep only
                            // the sex notice. Outside it, mode 1 shows the age notice and icon,
                            // and other modes show both notices joined. mFlags is non-null here
                            // because the pickers open only when a mode is set.
                            if (!mFlags.equals("1")) {
                                tv_userInfo_sex_ts.setText(strSexTs);
                            } else {
                                iv_userInfo_age_ts.setVisibility(View.GONE);
                            }
                        } else {
                            tv_userInfo_sex_ts.setText("");
                            if (mFlags.equals("1")) {
                                tv_userInfo_sex_ts.setText(strAgeTs);
                                iv_userInfo_age_ts.setVisibility(View.VISIBLE);

                            } else {
                                tv_userInfo_sex_ts.setText(strSexTs + strAgeTs);
                            }
                        }
                    }
                }, new PopupWindowUtil.PopuWindow() {

                    @Override
                    public void popuDims() {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                    }
                });
    }

    private void photo() {
        final CharSequence[] items = {
                getResources().getString(R.string.user_info_photo_album),
                getResources().getString(R.string.user_info_camera)};
        AlertDialog dlg = new AlertDialog.Builder(ActivityUserInfo.this).setTitle(
                R.string.user_info_please_select_a_photo).setItems(
                items, new DialogInterface.OnClickListener() {
                    // Item 0 is the album; any other index opens the camera.
                    public void onClick(DialogInterface dialog, int which) {
                        // 调用图库
                        if (which == 0) {
                            getPhoto();
                        } else {
                            takePhoto();
                        }
                    }
                }).create();
        dlg.show();
    }

    public void getPhoto() {
        // The picked image returns in onActivityResult under CODE_GALLERY_REQUEST.
        utilsCamera.openPic(this,CODE_GALLERY_REQUEST);
    }

    public void takePhoto() {
        // Does nothing without external storage. From Android N on, the target file is wrapped as
        // a FileProvider content Uri under the app's authority, because the platform rejects file
        // Uris passed to another app there. Below Lollipop, a newly named file in DCIM is used
        // instead. Any exception ends the method without launching the camera.
        if (UtilsCamera.hasSdcard()) {
            try {
                if (fileUri != null) {
                    imageUri = Uri.fromFile(fileUri);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(ActivityUserInfo.this, "com.huawei.overseas_ah100", fileUri);
                    }
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                        File file = new File(path);
                        if (!file.exists()) {
                            // mkdir creates only the last directory level of path.
                            file.mkdir();
                        }

                        String fileName = utilsCamera.getPhotoFileName() + ".jpg";
                        imageUri = Uri.fromFile(new File(path + fileName));

                    }
                    utilsCamera.takePicture(this,imageUri,CODE_CAMERA_REQUEST);
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Output sizes handed to every crop request below, together with the 1, 1 pair.
        int output_X = 150, output_Y = 150;
        // Cancelled or failed results are ignored, which leaves the current avatar in place.
        if (resultCode == RESULT_OK) {
            Bitmap photo;
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (UtilsCamera.hasSdcard()) {
                        if (fileCropUri != null) {
                            cropImageUri = Uri.fromFile(fileCropUri);
                            // The gallery result is turned into a file path by
                            // utilsCamera.getPath, wrapped as a content Uri from Android N on, and
                            // sent to cropping with fileCropUri as the output.
                            Uri newUri = Uri.parse(utilsCamera.getPath(ActivityUserInfo.this, data.getData()));
                            if (newUri != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    newUri = FileProvider.getUriForFile(ActivityUserInfo.this, "com.huawei.overseas_ah100", new File(newUri.getPath()));
                                }
                                utilsCamera.cropImageUri(ActivityUserInfo.this,newUri,cropImageUri,1,1,output_X,output_Y,CODE_RESULT_REQUEST);
                            }

                        }
                    }
                    break;
                case CODE_CAMERA_REQUEST:
                    try {
                        // Crops the shot stored at the imageUri chosen in takePhoto; exceptions
                        // are swallowed, so the avatar stays unchanged.
                        if (fileCropUri != null  && imageUri != null) {
                            cropImageUri = Uri.fromFile(fileCropUri);
                            utilsCamera.cropImageUri(ActivityUserInfo.this,imageUri,cropImageUri,1,1,output_X,output_Y,CODE_RESULT_REQUEST);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case CODE_RESULT_REQUEST:

                    // Decodes the cropped file, makes it circular, then takes a thumbnail; it is
                    // shown and kept in mBitmap for the save. A failed decode keeps the previous
                    // avatar.
                    photo= utilsCamera.getBitmapFromUri(cropImageUri, ActivityUserInfo.this);
                    if (photo != null) {
                        UtilsBitmap utils = new UtilsBitmap();
                        photo = utils.createBitmapThumbnail(UtilsBitmap.createCircleImage(photo, 40));
                        mUserInfoIcon.setImageBitmap(photo);
                        mBitmap = photo;
                    }
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * 隐藏输入法
     */

    private boolean hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only if a soft keyboard was actually hidden; the back button uses this to
        // decide whether to finish.
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //  dialog提示框
    private void heightError() {
        // In mode 1 this notice must be confirmed before the height picker opens; its only button
        // leads on to the picker.
        MyDialogError.Builder builder = new MyDialogError.Builder(ActivityUserInfo.this);
        builder.setMessage(getResources().getString(R.string.user_info_edit_height));
        builder.setPositiveButton(getResources().getString(R.string.system_clear_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showHeight();
            }
        });
        builder.create().show();
    }

    private void birthdayError() {
        // Same as heightError, for the birthday picker.
        MyDialogError.Builder builder = new MyDialogError.Builder(ActivityUserInfo.this);
        builder.setMessage(getResources().getString(R.string.user_info_edit_birthday));
        builder.setPositiveButton(getResources().getString(R.string.system_clear_ok), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showBirthday();
            }
        });
        builder.create().show();
    }

}
