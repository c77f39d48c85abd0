package com.belvavex.btlibrary.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.overseas_ah100.ApplicationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.StandInScale;

/**
 * The app's own chain: WeightDataHandle, ApplicationHelper's writeData, BlueToothMessageListener,
 * the scale, and back to the registered screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BleChainTest {

    @Test
    public void aMeasurementTravelsFromTheScaleToTheScreen() throws Exception {
        final List<Object> results = new ArrayList<Object>();
        final List<String> events = new ArrayList<String>();
        ApplicationHelper app = ApplicationHelper.instance;
        app.setCurrentCallBack((IBtMessageCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IBtMessageCallBack.class}, (proxy, method, a) -> {
                    events.add(method.getName());
                    if (method.getName().equals("onFatMeasureResult")) {
                        results.add(a[0]);
                    }
                    return null;
                }));
        StandInScale scale = new StandInScale("0C:B2:B7:10:20:31");
        scale.turnOn();
        BlueToothMessageListener link = app.getBtMsgListener();
        link.startConnectDevice(scale.device);
        // Idles the main looper up to 20 times, stopping as soon as the link reports connected.
        for (int i = 0; i < 20 && !link.getConnectState(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.contains("onDeviceConnected"));
        assertTrue(events.contains("onGotScaleVersion"));

        CustomBean user = new CustomBean();
        user.setBtId("AA:BB:CC:DD:EE:FF:1");
        user.setHeight(175);
        user.setWeight(60);
        user.setImpedance(65535);
        user.setAge(30);
        app.getWeightDataHandler().sendUserInfo(user);
        // This waits in real time, not by idling the looper, for up to 50 tries of 20 ms, until
        // the scale holds the user.
        for (int i = 0; i < 50 && scale.user == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(175, scale.user.height);

        scale.weigh(72.4f, 500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one result is allowed: a second callback for the same weighing fails here.
        assertEquals(1, results.size());
        assertEquals(72.4f, ((FatResultBean) results.get(0)).getWeight(), 0.001f);
        // indexOf gives -1 for a missing name, so a missing onScaleWake would still pass this
        // check, while a missing onScaleSleep fails the next one.
        assertTrue(events.indexOf("onScaleWake") < events.indexOf("onFatMeasureResult"));
        assertTrue(events.indexOf("onFatMeasureResult") < events.indexOf("onScaleSleep"));
    }
}
