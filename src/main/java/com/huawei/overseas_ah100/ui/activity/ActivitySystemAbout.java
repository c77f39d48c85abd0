package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.UtilPackage;
import com.huawei.overseas_ah100.util.UtilsScale;

public class ActivitySystemAbout extends BaseFragmentActivity {
    private final static String TAG = "ActivitySystemAbout";
    private TextView mSystemAboutVersion_tv;

    private RelativeLayout rl_lbs_open_demo;
    private TextView mVersion_tv;
    private TextView systemAbout_copyright_tv;
    @Override
    protected int initLayout() {
        return R.layout.view_system_about;
    }

    @Override
    protected void initView() {
        mSystemAboutVersion_tv = (TextView) findViewById(R.id.systemAboutVersion_tv);
        mVersion_tv = (TextView) findViewById(R.id.firmwareVersion_tv);
        rl_lbs_open_demo = (RelativeLayout) findViewById(R.id.rl_lbs_open_demo);
        systemAbout_copyright_tv = (TextView) findViewById(R.id.systemAbout_copyright_tv);
    }

    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(R.string.user_setting_title_about));
        setLeftTextViewBackground(R.drawable.view_left);
        String versionName = UtilPackage.getVersionName(getApplicationContext());
        // Only names longer than six characters are shown, with the first six characters dropped,
        // so a nine-character name yields "APP " plus its last three characters; a null or short
        // name leaves the layout's own text.
        if (null != versionName && versionName.length() > 6) {
            mSystemAboutVersion_tv.setText("APP " + versionName.substring(6, versionName.length()));
        }
        // The stored value is passed on as is; the handler decides between a version label and a
        // prompt text.
        String otaVer=getDataEditor("scaleVer");
        UtilsScale.getScaleVersion(mHandler,otaVer);
        
        systemAbout_copyright_tv.setText(getClickableSpan());
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans set in
        // getClickableSpan.
        systemAbout_copyright_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void bindEvent() {
        rl_lbs_open_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
                intent.putExtra("contentType", "8");
                startActivity(intent);
            }
        });
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    private SpannableString getClickableSpan(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View textView) {}
        };
        String strContent;
        if ("ar".equals(LanguageSwitcher.getCurLanguage(this))) {
            strContent = getResources().getString(R.string.system_about_lbs_copyright_one) +"\n"+ getResources().getString(R.string.system_about_lbs_copyright_two);
        } else {
            strContent = getResources().getString(R.string.system_about_lbs_copyright_one);
        }
        SpannableString spanableInfo = new SpannableString(strContent);
        int notify_start = 0,fat_start = 0;
        int notify_end = 0,fat_end = 0;
        String[] strLink = {getResources().getString(R.string.system_about_lbs_copyright_1), getResources().getString(R.string.system_about_lbs_copyright_2)};
        // If either phrase is absent, indexOf gives -1 and setSpan rejects the negative start, so
        // the string resources must contain both phrases exactly.
        notify_start = strContent.indexOf(strLink[0]);
        notify_end = notify_start + strLink[0].length();
        fat_start = strContent.indexOf(strLink[1]);
        fat_end = fat_start + strLink[1].length();
        spanableInfo.setSpan(new notifyOneClickable(listener), notify_start, notify_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new notifyTwoClickable(listener), fat_start, fat_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Span for the first phrase: it runs the shared listener, then opens content page "9"; drawing
     * drops the underline and uses the lianjie_color resource.
     */
    class notifyOneClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        public notifyOneClickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
            Intent intent = new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
            intent.putExtra("contentType", "9");
            startActivity(intent);
        }
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.lianjie_color));
        }
    }

    /**
     * Same as notifyOneClickable but for the second phrase, opening content page "1".
     */
    class notifyTwoClickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public notifyTwoClickable(View.OnClickListener l) {
            mListener = l;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
            Intent intent = new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
            intent.putExtra("contentType", "1");
            startActivity(intent);
        }
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.lianjie_color));
        }
    }
    /**
     * Handlerの作成
     */
    private Handler mHandler = new Handler() {

        // The handler is bound to the Looper of the thread that builds the activity, so the text
        // updates below run on that thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // SCALE_VERSION carries the firmware version string in obj; other codes are ignored.
            switch (msg.what) {
                case UtilsScale.SCALE_VERSION:
                    String otaVer = (String) msg.obj;
                    if(otaVer != null && !otaVer.equals("")){
                        // The leading left-to-right mark keeps " V" and the version in order in
                        // right-to-left layouts; for otaVer "1.0.5" the label ends in " V1.0.5".
                        String text ="\u200e"+getResources().getString(R.string.system_firmware) + " V" + otaVer;
                        mVersion_tv.setText(text);
                    }else{
                        // A null or empty version shows the firmware label followed by the prompt
                        // string instead of a number.
                        mVersion_tv.setText(getResources().getString(R.string.system_firmware) + " " + getResources().getString(R.string.system_please_get_code));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Refreshes the shown firmware version once the scale version is received.
     */
    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        // The four reported values only reach the base class; the display is refreshed from the
        // stored "scaleVer" entry, so it shows whatever that entry holds at this moment.
        String scaleVerCode=getDataEditor("scaleVer");
        UtilsScale.getScaleVersion(mHandler,scaleVerCode);
    }
}
