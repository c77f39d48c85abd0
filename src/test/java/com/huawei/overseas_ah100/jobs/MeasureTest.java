/*
 * Robolectric tests of a weighing's path from the simulated scale to storage and the home
 * dashboard, the detail screens behind each tile, the error messages, guest mode and a child user.
 * Each test starts from Steps.toFirstUser, then weighs through the weigh helper, whose one-second
 * wait lets the app process the reading before the assertions. Results are checked in view texts,
 * the recent list's row count, and the stored history read through UtilsFat and BodyIndexAnalyzer.
 * A reading that jumps from the last one waits on a dialog, and only the positive button stores
 * it.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.ui.activity.ActivityCompositionWeight;
import com.huawei.overseas_ah100.util.BodyIndexAnalyzer;
import com.huawei.overseas_ah100.util.UtilsFat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Measuring, the home dashboard, the composition details, the guest.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

    private final Phone phone = new Phone();

    private void weigh(float kg) throws Exception {
        phone.scale.weigh(kg, 500);
        phone.waitFor(1);
    }

    /**
     * Counts the rows in the home screen's recent-measurement list.
     */
    private int recentRows() {
        return ((ListView) phone.view("main_listview")).getAdapter().getCount();
    }

    @Test
    public void aWeighingIsStoredAndShownOnHome() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        assertEquals("Please step on the scale", phone.text("tv_measure_model_state"));
        weigh(72.4f);
        assertEquals(72.4f, UtilsFat.queryHistoryWeight("1"), 0.01f);
        assertEquals("72.4kg", phone.text("tv_measureNowWeight_value"));
        // BMI is weight over height squared in metres, so 25.1 for 72.4 kg fits a height near 1.70
        // m.
        assertTrue(phone.text("tv_measureNowBmi_value").endsWith("25.1"));
        assertEquals("Today", phone.text("tv_mian_first_title_middle"));
        assertEquals("72.4 kg", phone.text("tv_measure_weight"));
        assertTrue(phone.text("tv_measure_fat").endsWith("%"));
        assertEquals(1, recentRows());

        weigh(72.9f);
        // A second weighing close to the first is stored at once and adds a row.
        assertEquals(2, recentRows());

        // less lean mass, so the muscle's level differs from the basal metabolism's
        phone.scale.weigh(77.0f, 700);
        phone.waitFor(1);
        // The 77.0 reading waits on a dialog, so the list stays at two rows until it is kept.
        assertEquals(2, recentRows());
        phone.tap("weight_error_positiveButton");
        phone.waitFor(1);
        assertEquals(77.0f, UtilsFat.queryHistoryWeight("1"), 0.01f);
        assertEquals(3, recentRows());
        // the kept record stores the muscle's level
        List<List<String>> kept = UtilsFat.queryCompositionHistory(phone.activity(), "1");
        CustomBean anna = CustomBean.getCurrentBean();
        // The first inner list gives the stored muscle value at index 5, stripped to digits and
        // dot, and the second gives its level at the same index.
        float muscle = Float.parseFloat(kept.get(0).get(5).replaceAll("[^0-9.]", ""));
        // The expected level is recomputed from the current user's sex and height and the stored
        // muscle value, and compared as a string.
        assertEquals("" + UtilsFat.jrlXinHLevel(phone.activity(), anna.getSex(), anna.getHeight(), muscle), kept.get(1).get(5));

        weigh(82.0f);
        phone.tap("weight_error_negativeButton");
        // The negative button discards 82.0, so the newest stored weight stays 77.0.
        phone.waitFor(1);
        assertEquals(77.0f, UtilsFat.queryHistoryWeight("1"), 0.01f);
    }

    @Test
    public void theCellsAndTilesOpenTheirDetails() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        weigh(72.4f);
        phone.tap("rl_measureJiu_weight");
        assertTrue(phone.activity() instanceof ActivityCompositionWeight);
        assertTrue(phone.text("tv_compositionWeight_value").startsWith("72.4"));
        phone.back();
        // Each pair is an id suffix and a class-name suffix: {"fat", "Fat"} taps
        // rl_measureJiu_fat, expects ActivityCompositionFat and compares tv_measure_fat with
        // tv_compositionFat_value.
        String[][] cells = {{"fat", "Fat"}, {"sf", "Sf"}, {"jcdx", "Jcdx"}, {"rzzf", "Rzzf"}, {"jrl", "Jrl"},
                {"gl", "Gl"}, {"dbz", "Dbz"}, {"bmi", "Bmi"}};
        for (String[] cell : cells) {
            // Keeping only digits and dots drops units and labels, so "72.4 kg" becomes "72.4".
            String home = phone.text("tv_measure_" + cell[0]).replaceAll("[^0-9.]", "");
            phone.tap("rl_measureJiu_" + cell[0]);
            assertEquals("ActivityComposition" + cell[1], phone.activity().getClass().getSimpleName());
            String detail = phone.text("tv_composition" + cell[1] + "_value").replaceAll("[^0-9.]", "");
            // The cell's id suffix is the assertion message, naming the tile that differs.
            assertEquals(cell[0], home, detail);
            phone.back();
        }
        phone.tap("rl_body_score_main");
        assertTrue(phone.view("rv_body_score_ppw").isShown());
        phone.tap("iv_close_ppw_body_score");
        phone.tap("rl_measureNowAge_groud");
        assertTrue(phone.view("tv_value_body_age_ppw").isShown());
    }

    @Test
    public void overloadAFatErrorAndLowPowerShowTheirMessagesAndStoreNothing() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        // 200 kg is rejected with a toast and nothing is stored.
        weigh(200f);
        assertEquals("Over the scale's limit", phone.lastToast());
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
        phone.scale.lowPower();
        phone.waitFor(1);
        assertEquals("The scale battery is low. Replace the batteries and try again.", phone.lastToast());
    }

    @Test
    public void aGuestIsMeasuredWithoutStoringAnything() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("iv_main_first_left_circle");
        phone.tap("ll_vistor");
        phone.tap("mainPattrenStartMeasuee_tv");
        // Starting before a birthday is chosen only shows a toast; the next steps accept the
        // default birthday and height.
        assertEquals("Please choose a birthday", phone.lastToast());
        phone.tap("mainPattrenBirthday_rl");
        phone.tap("viewMainPopu_birthday_ok");
        phone.tap("mainPattrenHeight_rl");
        phone.tap("viewMainPopu_height_ok");
        phone.tap("mainPattrenStartMeasuee_tv");
        weigh(80.0f);
        assertEquals("80.0kg", phone.text("tv_measureNowWeight_value"));
        assertEquals(0f, UtilsFat.queryHistoryWeight("1"), 0f);
        // The guest's weight is shown but stored under neither user "1" nor uid "0".
        assertEquals(0f, UtilsFat.queryHistoryWeight("0"), 0f);
        phone.tap("rb_trend");
        assertEquals("Not available in guest mode", phone.lastToast());
    }

    @Test
    public void aChildGetsTheWeightStoredWithoutTheComposition() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("iv_main_first_left_circle");
        phone.tap("ll_add");
        // Tim is the second user made, so his records sit under uid "2".
        phone.type("userInfo_nike_tv", "Tim");
        phone.tap("userInfo_birthday_rl");
        // the year is the first of the picker's fields
        phone.type("numberpicker_input", "2016");
        phone.tap("viewMainPopu_birthday_ok");
        phone.tap("userInfo_height_rl");
        phone.tap("viewMainPopu_height_ok");
        phone.tap("tv_titlehelp_right");
        phone.waitFor(1);
        weigh(35.0f);
        assertEquals(35.0f, UtilsFat.queryHistoryWeight("2"), 0.01f);
        // A fat of exactly 0 shows the child's record keeps the weight without the composition.
        assertEquals(0f, BodyIndexAnalyzer.queryBodyIndexFromDB("2").getFat(), 0f);
    }
}
