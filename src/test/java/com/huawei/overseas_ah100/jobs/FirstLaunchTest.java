/*
 * Follows the app's first start through terms, permission request, splash, welcome pager and main
 * screen, plus the shorter path on a later start. Stored values are read back: AGREE_PRIVACY in
 * the user preferences and is_first_enter in BoolFile. One test sets AppConfig.mode to DEBUG to
 * bring up the splash's language list, and the @After hook restores PRODUCT so that mode does not
 * reach other tests.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.ui.activity.ActivityLogo;
import com.huawei.overseas_ah100.ui.activity.ActivityMain;
import com.huawei.overseas_ah100.ui.activity.ActivityPermissionRequst;
import com.huawei.overseas_ah100.ui.activity.ActivityTerms;
import com.huawei.overseas_ah100.ui.activity.ActivityWelcome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/**
 * The terms, the permissions, the splash with the language choice, the welcome guide.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private final Phone phone = new Phone();

    @After
    public void productMode() {
        AppConfig.mode = AppConfig.AppMode.PRODUCT;
    }

    private String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void aNewUserAgreesAllowsAndIsGuidedToTheMainScreen() throws Exception {
        phone.launch();
        assertTrue(phone.activity() instanceof ActivityTerms);
        assertEquals("Terms of use", phone.text("tv_title_terms"));
        // Agreeing stores AGREE_PRIVACY as the string true and moves on to the permission screen.
        phone.tap("termsNext_tv");
        assertEquals("true", pref("AGREE_PRIVACY"));
        assertTrue(phone.activity() instanceof ActivityPermissionRequst);
        phone.permissions(true);
        assertTrue(phone.activity() instanceof ActivityLogo);
        assertEquals("Body Fat Scale", phone.text("tv_logo_name"));
        // 3.5 simulated seconds pass the splash delay and open the welcome guide.
        phone.waitFor(3.5);
        assertTrue(phone.activity() instanceof ActivityWelcome);
        // The pager moves to item 3, where btn_start is tapped; is_first_enter is read with
        // default true, so a missing key fails the check.
        phone.item("vp_welcome", 3);
        phone.tap("btn_start");
        assertTrue(phone.activity() instanceof ActivityMain);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("BoolFile", Context.MODE_PRIVATE)
                .getBoolean("is_first_enter", true));
    }

    @Test
    public void theNextStartPassesTheTermsAndTheGuide() throws Exception {
        Steps.toMain(phone);

        // A second Phone in the same test sees the stored preferences, so it goes from the splash
        // straight to main, skipping the terms and the guide.
        Phone again = new Phone();
        again.launch();
        assertTrue(again.activity() instanceof ActivityLogo);
        again.waitFor(3.5);
        assertTrue(again.activity() instanceof ActivityMain);
    }

    @Test
    public void cancellingTheTermsClosesTheAppAndStoresNothing() throws Exception {
        phone.launch();
        phone.tap("termsCancel_tv");
        // Cancelling leaves no current activity and writes no agreement.
        assertNull(phone.activity());
        assertNull(pref("AGREE_PRIVACY"));
    }

    @Test
    public void aDeniedPermissionShowsTheExitPanel() throws Exception {
        phone.launch();
        phone.tap("termsNext_tv");
        phone.permissions(false);
        // After a denial the exit panel shows, and its exit button closes the app.
        assertTrue(phone.view("ll_permission_groud").isShown());
        phone.tap("tv_permission_exit");
        assertNull(phone.activity());
    }

    @Test
    public void outsideProductTheFirstSplashAsksForTheLanguageOnce() throws Exception {
        AppConfig.mode = AppConfig.AppMode.DEBUG;
        phone.launch();
        phone.tap("termsNext_tv");
        phone.permissions(true);
        ListView languages = (ListView) phone.view("lv_language_select");
        // The list holds 17 languages; item 4 sets a German locale, and the splash name must then
        // match the app_name resource read in that locale.
        assertEquals(17, languages.getAdapter().getCount());
        phone.item("lv_language_select", 4);
        assertEquals(Locale.GERMAN.getLanguage(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertEquals(phone.activity().getString(com.huawei.overseas_ah100.R.string.app_name), phone.text("tv_logo_name"));
        phone.waitFor(3.5);
        assertTrue(phone.activity() instanceof ActivityWelcome);

        Phone again = new Phone();
        again.launch();
        // On the next start the list is GONE, so the language is asked only once.
        assertEquals(View.GONE, ((ActivityLogo) again.activity()).findViewById(
                com.huawei.overseas_ah100.R.id.lv_language_select).getVisibility());
    }
}
