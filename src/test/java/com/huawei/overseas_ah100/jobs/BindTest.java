/*
 * Exercises scale binding end to end: the scan from the main screen's bind guide, certification,
 * the error and timeout screens, re-certification after the scale forgets the phone, and unbinding
 * from settings. The Phone's scale is switched on and off, told not to answer or to forget its
 * binding, and waitFor advances simulated time so scan and certification timers fire. Outcomes are
 * read from the current activity, the last toast, the ApplicationHelper scale data and the isBind
 * entry of the user preferences.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.huawei.overseas_ah100.ApplicationHelper;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.ui.activity.ActivityBind;
import com.huawei.overseas_ah100.ui.activity.ActivityBindError;
import com.huawei.overseas_ah100.ui.activity.ActivityBindMyDevice;
import com.huawei.overseas_ah100.ui.activity.ActivityCertificationTimeOut;
import com.huawei.overseas_ah100.ui.activity.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Binding the scale, certification, re-certification, unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class BindTest {

    private final Phone phone = new Phone();

    /**
     * Reads a string from the user preferences file, or null when the key is absent; isBind reads
     * yes after a bind and no after an unbind.
     */
    private String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void theScaleIsFoundCertifiedAndBound() throws Exception {
        Steps.toMain(phone);
        assertTrue(phone.view("mainGuideBind_tv").isShown());
        // The scale must be on before the scan starts; with it off the scan runs out onto the
        // error screen, as the next test shows.
        phone.scale.turnOn();
        phone.tap("mainGuideBind_tv");
        // One simulated second is enough for a powered scale to be found and the device screen to
        // open.
        phone.waitFor(1);
        assertTrue(phone.activity() instanceof ActivityBindMyDevice);
        assertTrue(phone.text("bindSearchDeviceName_tv").contains(Phone.SCALE_ADDRESS));
        // On a first bind the re-certification hint stays hidden; the failed-certification test
        // expects it shown.
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.tv_certification_ts).isShown());
        Steps.bindOnTheScaleScreen(phone);
        assertEquals("The scale is bound", phone.lastToast());
        assertTrue(phone.activity() instanceof ActivityMain);
        assertEquals(Phone.SCALE_ADDRESS, ApplicationHelper.instance.getModelScaleData().getScaleAddress());
        assertEquals("yes", pref("isBind"));
        // After certification the scale must hold a non-empty bound key.
        assertTrue(phone.scale.boundKey.length > 0);
        assertFalse(phone.activity().findViewById(com.huawei.overseas_ah100.R.id.ppw_mian_hint_bind_device).isShown());
        assertTrue(phone.view("mainCreateUser_tv").isShown());
        // with no member yet, the measure tab stays on home
        phone.tap("rb_measure");
        assertEquals("Please choose a family member first", phone.lastToast());
        assertTrue(phone.view("main_tv_mbtz").isShown());
    }

    @Test
    public void withTheScaleOffTheScanEndsOnTheErrorScreenAndRetryScansAgain() throws Exception {
        Steps.toMain(phone);
        phone.tap("mainGuideBind_tv");
        // With the scale off, 31 simulated seconds let the scan end with nothing found; retrying
        // with the scale on then finds it within one second.
        phone.waitFor(31);
        assertTrue(phone.activity() instanceof ActivityBindError);
        phone.scale.turnOn();
        phone.tap("bindErrpr_res");
        phone.waitFor(1);
        assertTrue(phone.activity() instanceof ActivityBindMyDevice);
    }

    @Test
    public void withBluetoothOffTheErrorScreenShowsAtOnce() throws Exception {
        Steps.toMain(phone);
        phone.tap("mainGuideBind_tv");
        // Turning Bluetooth off during the scan reaches the error screen with no waitFor, so no
        // timer is involved.
        phone.bluetooth(false);
        assertTrue(phone.activity() instanceof ActivityBindError);
    }

    @Test
    public void aScaleThatNeverAnswersEndsOnTheCertificationFailure() throws Exception {
        Steps.toMain(phone);
        // With answerBind false the scale never replies, so after 31 seconds the certification
        // timeout screen shows and no scale address is stored.
        phone.scale.answerBind = false;
        Steps.bind(phone);
        phone.waitFor(31);
        assertTrue(phone.activity() instanceof ActivityCertificationTimeOut);
        assertNull(ApplicationHelper.instance.getModelScaleData().getScaleAddress());
    }

    @Test
    public void aFailedCertificationAsksToBindTheSameScaleAgain() throws Exception {
        Steps.toMain(phone);
        Steps.bind(phone);
        // Bound, then switched off, made to forget the phone and switched on again: on
        // reconnecting, the failed certification must reopen the device screen with the
        // re-certification hint.
        phone.scale.turnOff();
        phone.waitFor(1);
        phone.scale.forgetBinding();
        phone.scale.turnOn();
        phone.waitFor(2);
        assertTrue(phone.activity() instanceof ActivityBindMyDevice);
        assertTrue(phone.view("tv_certification_ts").isShown());
        // a volume key leaves the binding alone
        phone.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // After the volume key and a pause the device screen must still be current, so binding on
        // the scale can finish certification and store the same address again.
        phone.pause();
        assertTrue(phone.activity() instanceof ActivityBindMyDevice);
        Steps.bindOnTheScaleScreen(phone);
        assertEquals("The scale is bound", phone.lastToast());
        assertEquals(Phone.SCALE_ADDRESS, ApplicationHelper.instance.getModelScaleData().getScaleAddress());
    }

    @Test
    public void unbindingForgetsTheScaleAndItIsBoundAgain() throws Exception {
        Steps.toMain(phone);
        Steps.bind(phone);
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_device_rl");
        // Settings, then device, then this row opens the bound scale's device screen, where the
        // cancel button reads Unbind.
        phone.tap("systemAbout_rl");
        assertTrue(phone.text("bindSearchDeviceName_tv").contains(Phone.SCALE_ADDRESS));
        assertEquals("Unbind", phone.text("bindSearchDeviceCancl_btn"));
        // The scale is off while unbinding; OK in the dialog plus one second returns to the bind
        // activity with the address cleared and isBind set to no.
        phone.scale.turnOff();
        phone.tap("bindSearchDeviceCancl_btn");
        phone.tap("OK");
        phone.waitFor(1);
        assertTrue(phone.activity() instanceof ActivityBind);
        assertNull(ApplicationHelper.instance.getModelScaleData().getScaleAddress());
        assertEquals("no", pref("isBind"));

        // the scale still knows the phone: it certifies it at once while the bind goes on
        phone.scale.turnOn();
        phone.waitFor(1);
        Steps.bindOnTheScaleScreen(phone);
        // After rebinding, the create-user guide shows again, since no member has been made.
        assertTrue(phone.activity() instanceof ActivityMain);
        assertEquals(Phone.SCALE_ADDRESS, ApplicationHelper.instance.getModelScaleData().getScaleAddress());
        assertTrue(phone.view("mainCreateUser_tv").isShown());
    }
}
