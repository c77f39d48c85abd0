/*
 * Checks WeightDataHandle on its own, with no Bluetooth. A proxy for its callback records each
 * call's name and arguments, commands are read back from the writeData call, and frames built with
 * WeightDataHandle.frame are fed to parse, whose boolean says whether the frame was taken.
 */
package com.belvavex.btlibrary.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bluetooth.IWeightMessageCallBack;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame rules of WeightDataHandle: what it writes, and what it takes or drops.
 */
public class FrameRulesTest {

    private final List<String> calls = new ArrayList<String>();
    private final List<Object[]> args = new ArrayList<Object[]>();
    /**
     * JUnit makes a new instance for each test, so calls and args start empty every time.
     */
    private final WeightDataHandle handle = new WeightDataHandle((IWeightMessageCallBack) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{IWeightMessageCallBack.class}, (proxy, method, a) -> {
                calls.add(method.getName());
                args.add(a);
                return null;
            }));

    @Test
    public void aCommandIsFramedWithItsLengthAndCheckByte() {
        AlarmClockBean alarm = new AlarmClockBean();
        alarm.setNo(2);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setWeekRepeat(new int[]{1, 1, 1, 1, 1, 0, 0});
        alarm.setOnOff(true);
        handle.sendSetAlarmClock(alarm);
        assertEquals("writeData", calls.get(0));
        byte[] frame = (byte[]) args.get(0)[0];
        // Expected: head 0xAA, the byte 0x06, the payload length 6, six payload bytes, then a
        // check byte that XORs every byte after the head; the trailing 0 is left out of that XOR
        // because it changes nothing. The five set days of the repeat array pack into 0x1F, the
        // first day in the lowest bit.
        assertArrayEquals(new byte[]{(byte) 0xAA, 0x06, 6, 2, 7, 30, 0x1F, 1, 0, (byte) (0x06 ^ 6 ^ 2 ^ 7 ^ 30 ^ 0x1F ^ 1)}, frame);
    }

    @Test
    public void aResultFrameBecomesAMeasurement() {
        byte[] record = {0x02, (byte) 0xD4, 0x01, (byte) 0xF4, 0x00, (byte) 0xD0, 0x07, (byte) 0xEA, 12, 17, 7, 30, 5, 0};
        assertTrue(handle.parse(WeightDataHandle.frame(WeightDataHandle.EVT_RESULT, record)));
        assertEquals("onFatMeasureResult", calls.get(0));
        FatResultBean r = (FatResultBean) args.get(0)[0];
        assertEquals(72.4f, r.getWeight(), 0.001f);
        assertEquals(500f, r.getResistance(), 0f);
        assertEquals(20.8f, r.getFat(), 0.001f);
        assertEquals(2026, r.getYear());
        assertEquals(30, r.getMinute());
        assertFalse(r.isSuspectedData());
    }

    @Test
    public void badFramesAreDropped() {
        byte[] good = WeightDataHandle.frame(WeightDataHandle.EVT_UNIT, new byte[]{1});
        byte[] badCheck = good.clone();
        // Flipping only the lowest bit of the check byte must be enough to refuse the frame.
        badCheck[badCheck.length - 1] ^= 0x01;
        assertFalse(handle.parse(badCheck));
        // This and the next checks refuse, in turn, a two-byte frame, a result frame whose payload
        // is too short, an unknown event 0xEE and a frame whose head is not 0xAA.
        assertFalse(handle.parse(new byte[]{(byte) 0xAA, (byte) 0x8C}));
        byte[] shortPayload = WeightDataHandle.frame(WeightDataHandle.EVT_RESULT, new byte[3]);
        assertFalse(handle.parse(shortPayload));
        assertFalse(handle.parse(WeightDataHandle.frame(0xEE, new byte[0])));
        byte[] otherHead = good.clone();
        otherHead[0] = 0x55;
        assertFalse(handle.parse(otherHead));
        // None of the refused frames may reach the callback.
        assertTrue(calls.isEmpty());
        assertTrue(handle.parse(good));
        assertEquals(WeightDataHandle.WeightUnit.UNIT_POWND, args.get(0)[0]);
    }
}
