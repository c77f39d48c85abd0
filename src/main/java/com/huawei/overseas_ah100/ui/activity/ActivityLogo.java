/*
 * Runs the launch splash screen. In test builds with no saved language, it first shows a language
 * list, and a tap saves the position, switches the locale and starts the splash. In production
 * modes it starts the splash at once. start() runs once: it queues a pool-thread animation that
 * fades in two texts in turn, and it posts a delayed message. That message opens the main or
 * welcome screen and ends this one. The pool thread and the UI thread share the volatile
 * isAnimationFinished flag, and the delayed handler must be cleared in onDestroy.
 */
package com.huawei.overseas_ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.helper.SharePrefrenceHelper;
import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.overseas_ah100.R;
import com.huawei.overseas_ah100.adapter.LanguageAdapter;
import com.huawei.overseas_ah100.sqlite.ScaleDao;
import com.huawei.overseas_ah100.util.LanguageSwitcher;
import com.huawei.overseas_ah100.util.UtilsThreadPoll;
import com.huawei.overseas_ah100.view.MyUpdateAppDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Logo的界面
 */
public class ActivityLogo extends BaseFragmentActivity {
    public static final String TAG = ActivityLogo.class.getSimpleName();

    /**
     * Message code posted by start() and handled by MainHandler; DELAY is the wait before leaving
     * the splash.
     */
    public static final int DELAY_CODE = 99;// 延迟代码
    /**
     * 3000 ms passes whether or not the two 1000 ms fades have finished.
     */
    public static final int DELAY = 3000;

    private TextView tvLogoName;
    private TextView tvLogoNameTish;
    private RelativeLayout rlSplash;
    /**
     * Written on the UI thread by the animation listener and read by the pool thread's wait loops,
     * so it is volatile.
     */
    private volatile boolean isAnimationFinished = false;
    /**
     * onResume can call start() on every resume; this flag keeps the thread and delayed message
     * from being queued twice.
     */
    private boolean isStarted = false;

    private ListView lvLanguageSelect;
    /**
     * The position of each entry is what gets stored as the language index.
     */
    List<String> languageList = new ArrayList<String>();

    private boolean isLanguageSelected = false;

    @Override
    protected int initLayout() {
        return R.layout.view_logo;
    }

    /**
     * 初始化view
     */
    protected void initView() {
        tvLogoName = (TextView) findViewById(R.id.tv_logo_name);
        tvLogoNameTish = (TextView) findViewById(R.id.tv_logo_name_tish);
        rlSplash = (RelativeLayout) findViewById(R.id.rl_splash);
        lvLanguageSelect = (ListView) findViewById(R.id.lv_language_select);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        //语言只在非生产、非预生产模式下选择
        if (!isLanguageSelected && (AppConfig.mode != AppConfig.AppMode.PRODUCT && AppConfig.mode != AppConfig.AppMode.PRE_PRODUCT)) {
            String[] languages = getResources().getStringArray(R.array.languages);
            // Cleared first so running initData again does not duplicate the entries.
            languageList.clear();
            for (String language : languages) {
                languageList.add(language);
            }
            lvLanguageSelect.setAdapter(new LanguageAdapter(languageList));
            // The click lands in onItemClick, which saves the position through saveLanguage.
            lvLanguageSelect.setOnItemClickListener(this);
        }
        ScaleDao.queryFirst(mHandler);
    }

    /**
     * event
     */
    protected void bindEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isLanguageSelected && (AppConfig.mode != AppConfig.AppMode.PRODUCT && AppConfig.mode != AppConfig.AppMode.PRE_PRODUCT)) {//语言只在非生产、非预生产模式下选择
            SharePrefrenceHelper sph = new SharePrefrenceHelper(this);
            // Same file and key that saveLanguage writes, so a language picked earlier skips the
            // list.
            sph.open("IntFile");
            int language = sph.getInt("current_language");
            // A non-negative index means a language was saved before; otherwise the list replaces
            // the splash until the user picks one.
            if (language >= 0) {
                LanguageSwitcher.changeLocaleLanguage(getApplicationContext(), language);
                start();
            } else {
                lvLanguageSelect.setVisibility(View.VISIBLE);
                rlSplash.setVisibility(View.GONE);
            }
        } else {
            // Production and pre-production modes never show the list.
            start();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending DELAY_CODE so navigation does not fire for a destroyed activity.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Built while the activity is constructed, on the main thread, so its messages run there.
     */
    private Handler delayHandler = new MainHandler(this);

    /**
     * Only DELAY_CODE triggers navigation; other codes are ignored.
     */
    private class MainHandler extends Handler {
        private WeakReference<ActivityLogo> wr;

        public MainHandler(ActivityLogo activity) {
            this.wr = new WeakReference<ActivityLogo>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_CODE:
                    gotoMainOrWelcomeActivity();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on a pool thread. It fades in the name, polls every 100 ms until the end flag is set,
     * then fades in the tip and waits again. A destroyed activity ends both waits.
     */
    private Runnable startAnimation = new Runnable() {
        @Override
        public void run() {
            // Both texts start invisible, so the tip stays hidden while the name fades in.
            preAnimation();
            startAnimationByView(tvLogoName);
            while (!isAnimationFinished && !isDestroyed()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Reset before the second fade; otherwise the true left by the first fade would end
            // the second wait at once.
            isAnimationFinished = false;
            startAnimationByView(tvLogoNameTish);
            while (!isAnimationFinished && !isDestroyed()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list position is the language index that saveLanguage stores and applies.
        saveLanguage(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consuming back keeps the user from leaving the splash or the language list.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /***
     * 保存选择的语言
     * @param position
     */
    private void saveLanguage(int position) {
        SharePrefrenceHelper sph = new SharePrefrenceHelper(this);
        sph.open("IntFile");
        sph.putInt("current_language", position);
        // The locale is switched before start(), so the getString calls there use the chosen
        // language.
        LanguageSwitcher.changeLocaleLanguage(this, position);

        lvLanguageSelect.setVisibility(View.GONE);
        rlSplash.setVisibility(View.VISIBLE);
        start();
    }

    /***
     * 设置显示标题和斌开启线程显示动画
     */
    private void start() {
        // Texts are set on every call, even after the animation has started, so they follow the
        // current locale.
        tvLogoName.setText(getString(R.string.app_name));
        tvLogoNameTish.setText(getString(R.string.tarms_guanjia01));

        if (!isStarted) {
            isStarted = true;
            // Timeline: the name fades over 0–1000 ms, then the tip over about 1000–2000 ms, and
            // navigation fires at 3000 ms.
            UtilsThreadPoll.addFixedThreadPool(startAnimation);
            delayHandler.sendEmptyMessageDelayed(DELAY_CODE, DELAY);
        }
    }

    /***
     * 设置view的透明度
     */
    private void preAnimation() {
        tvLogoName.setAlpha(0.0F);
        tvLogoNameTish.setAlpha(0.0F);
    }

    /***
     * 开启view的透明度动画
     * @param iv 动画控制view
     */
    private void startAnimationByView(final TextView iv) {
        runOnUiThread(new Runnable() {

            /**
             * 动画时间
             */
            public static final int ANIMATION_TIME = 1000;

            @Override
            public void run() {
                if (!isDestroyed()) {
                    // With a 1000 ms duration, a fade from 0.1 to 1.0 runs once per call.
                    AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
                    aa.setDuration(ANIMATION_TIME);
                    if (iv != null) {
                        iv.startAnimation(aa);
                        aa.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The view alpha was set to 0 in preAnimation; raising it to 1
                                // here lets the fade show and keeps the text visible after it
                                // ends.
                                iv.setAlpha(1.0f);
                                isAnimationFinished = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Ends the pool thread's current wait loop.
                                isAnimationFinished = true;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 根据配置来确定进入哪个界面
     */
    private void gotoMainOrWelcomeActivity() {
        MyUpdateAppDialog.updateAppDialogDismiss();
        SharePrefrenceHelper sp = new SharePrefrenceHelper(this);
        sp.open("BoolFile");

        // Defaults to true when the key is absent, so a first launch goes to the welcome screen.
        boolean isFirstEnter = sp.getBoolean("is_first_enter", true);
        if (!isFirstEnter) {
            startActivity(new Intent(this, ActivityMain.class));
            // Finishing keeps back from returning to the splash.
            finish();
        } else {
            startActivity(new Intent(this, ActivityWelcome.class));
            finish();
        }
    }
}
