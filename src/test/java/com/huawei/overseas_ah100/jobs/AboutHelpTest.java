/*
 * Drives the about, help, legal-page and language screens through a Phone under Robolectric,
 * tapping views by id name or shown text and checking the current activity, texts and the URL in
 * the content WebView. Every test first reaches main through a Steps helper. Two tests depend on
 * the static AppConfig.mode, so the @After hook sets it back to PRODUCT to keep a DEBUG value from
 * leaking into later tests.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.WebView;

import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.ui.activity.ActivityMain;
import com.huawei.overseas_ah100.ui.activity.ActivitySystemAbout;
import com.huawei.overseas_ah100.ui.activity.ActivityTrenmContent;
import com.huawei.overseas_ah100.ui.activity.ActivityUserSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * About, help, the legal pages, the language in settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Phone and
     * no screens carry over.
     */
    private final Phone phone = new Phone();

    /**
     * Runs after every test, whether it passed or threw, so the static mode is reset even when an
     * assertion fails.
     */
    @After
    public void productMode() {
        AppConfig.mode = AppConfig.AppMode.PRODUCT;
    }

    private String page() {
        return ((WebView) phone.view("wv_treams_content")).getOriginalUrl();
    }

    @Test
    public void aboutShowsTheVersionsAndOpensTheNotices() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_system_about_rl");
        assertTrue(phone.activity() instanceof ActivitySystemAbout);
        // The app version must match exactly, while the firmware text only has to end in V1.0.0,
        // so any prefix the screen adds is allowed.
        assertEquals("APP 1.0.0", phone.text("systemAboutVersion_tv"));
        assertTrue(phone.text("firmwareVersion_tv").endsWith("V1.0.0"));
        phone.tap("rl_lbs_open_demo");
        assertTrue(phone.activity() instanceof ActivityTrenmContent);
        assertEquals("file:///android_asset/open_source_software_notice.htm", page());
        phone.back();
        // The agreement row is found by its shown text, and the content screen's title bar must
        // carry that same text.
        phone.tap("User Agreement");
        assertEquals("file:///android_asset/user_agreement.htm", page());
        assertEquals("User Agreement", phone.text("mainLeftText"));
    }

    @Test
    public void withoutAKnownVersionAboutAsksToConnect() throws Exception {
        Steps.toMain(phone);
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_system_about_rl");
        // Without a member or bind step, the firmware line shows the connect prompt instead of a
        // version.
        assertEquals("Connect the scale to read its version", phone.text("firmwareVersion_tv"));
    }

    @Test
    public void helpWalksItsPagesAndBackWalksThemBack() throws Exception {
        Steps.toMain(phone);
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_system_help_rl");
        assertEquals("file:///android_asset/index.htm", page());
        // Following a link adds a WebView history entry, so the first back stays in the WebView on
        // index.htm and only the second back leaves for settings.
        phone.followLink("wv_treams_content", "file:///android_asset/help_measure.htm");
        assertEquals("file:///android_asset/help_measure.htm", page());
        phone.back();
        assertEquals("file:///android_asset/index.htm", page());
        phone.back();
        assertTrue(phone.activity() instanceof ActivityUserSetting);
    }

    @Test
    public void outsideProductSettingsSwitchTheLanguage() throws Exception {
        Steps.toMain(phone);
        // Set after main is reached but before settings opens, so the settings screen is built
        // outside product mode and shows the language row that the last test finds hidden.
        AppConfig.mode = AppConfig.AppMode.DEBUG;
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_system_language_rl");
        // Picking entry 6 must store 6 under current_language in the IntFile preferences, switch
        // the app locale to French and return to the main activity.
        phone.item("ppw_list", 6);
        assertEquals(6, RuntimeEnvironment.getApplication().getSharedPreferences("IntFile", Context.MODE_PRIVATE)
                .getInt("current_language", -1));
        assertEquals(Locale.FRENCH.getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertTrue(phone.activity() instanceof ActivityMain);
    }

    @Test
    public void inProductTheLanguageRowIsHidden() throws Exception {
        Steps.toMain(phone);
        phone.tap("tv_mian_first_title_right");
        // With the mode at PRODUCT the row is still in the layout, found by its resource id, but
        // isShown must be false.
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.userSetting_system_language_rl).isShown());
    }
}
