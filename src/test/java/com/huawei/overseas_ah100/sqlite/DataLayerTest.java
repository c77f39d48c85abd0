/*
 * Robolectric tests of the storage rules the job tests depend on: saving and listing users,
 * loading one as the current CustomBean, merging measurements into a stored user, the duplicate
 * name and profile checks, choosing the current user after deletes, and the scale row's key and
 * address. Each test writes through ProviderUserDao or ScaleDao and reads back either a list
 * delivered to a Handler or the shared current bean or scale data held by the application.
 */
package com.huawei.overseas_ah100.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the jobs rest on in the data layer.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Builds a UserInfo with only the fields these tests compare.
     */
    private static UserInfo user(int uid, String name, int sex, String birthday, int height) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNike(name);
        user.setSex(sex);
        user.setBirthday(birthday);
        user.setHeight(height);
        return user;
    }

    @SuppressWarnings("unchecked")
    private static List<UserInfo> listed() throws Exception {
        final List<UserInfo> got = new ArrayList<UserInfo>();
        // The list arrives as a message to this Handler on the main looper.
        new ProviderUserDao().queryAll(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(ProviderUserDao.QUERY_ALL, msg.what);
                got.addAll((List<UserInfo>) msg.obj);
            }
        });
        // Sleeps 20 ms and runs the main queue up to 50 times, about one second, until the list
        // fills; no users leaves it empty.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    @Test
    public void aSavedUserIsListedWithItsPictureAndLoadedAsTheCurrentOne() throws Exception {
        UserInfo anna = user(3, "Anna", 1, "1990-05-06", 165);
        Bitmap icon = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        anna.setIcon(icon);
        new ProviderUserDao().saveUser(anna);

        List<UserInfo> users = listed();
        assertEquals(1, users.size());
        assertEquals("Anna", users.get(0).getNike());
        assertEquals(165, users.get(0).getHeight());
        assertNotNull(users.get(0).getIcon());
        // An id other than -1 shows the saved row was given one.
        assertTrue(users.get(0).getId() != -1);

        ProviderUserDao.queryFirst("3");
        CustomBean bean = CustomBean.getCurrentBean();
        assertEquals(3, bean.getUid());
        assertEquals("1990-05-06", bean.getBirthday());
        assertNotNull(bean.getIcon());
    }

    @Test
    public void aMeasurementKeepsTheStoredPictureAndTarget() throws Exception {
        UserInfo anna = user(1, "Anna", 1, "1990-05-06", 165);
        anna.setIcon(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        new ProviderUserDao().saveUser(anna);
        // The first measurement carries target "55.0" and the second an empty target, which must
        // leave the stored 55.0 in place while the weight becomes 61.5.
        ProviderUserDao.checkOrProvider(RuntimeEnvironment.getApplication(), "Anna", "165", "60.0", "500",
                "1990-05-06", "1", null, "55.0", "", 1, null, "1");
        ProviderUserDao.checkOrProvider(RuntimeEnvironment.getApplication(), "Anna", "165", "61.5", "510",
                "1990-05-06", "1", null, "", "", 1, null, "1");

        ProviderUserDao.queryFirst("1");
        CustomBean bean = CustomBean.getCurrentBean();
        assertEquals(61.5f, bean.getWeight(), 0.001f);
        assertEquals(55.0f, bean.getTarget(), 0.001f);
        assertNotNull(bean.getIcon());
    }

    @Test
    public void theDuplicateChecksLookAtOtherMembersOnly() throws Exception {
        new ProviderUserDao().saveUser(user(1, "Anna", 1, "1990-05-06", 165));
        assertTrue(ProviderUserDao.querySysName("Anna", null));
        // The name check skips the member whose uid is given, so uid 1 does not clash with its own
        // name while uid 2 does.
        assertFalse(ProviderUserDao.queryUserSysName(1, "Anna", null));
        assertTrue(ProviderUserDao.queryUserSysName(2, "Anna", null));
        // With "-1" no member is left out and the same sex, year and height match; leaving out "1"
        // or changing the sex finds no match.
        assertTrue(ProviderUserDao.querySysInfo("-1", 1, "1990", "165", null));
        assertFalse(ProviderUserDao.querySysInfo("1", 1, "1990", "165", null));
        assertFalse(ProviderUserDao.querySysInfo("-1", 0, "1990", "165", null));
    }

    @Test
    public void theLastUserLeftBecomesCurrentAndNoneClearsIt() throws Exception {
        new ProviderUserDao().saveUser(user(1, "Anna", 1, "1990-05-06", 165));
        new ProviderUserDao().saveUser(user(2, "Ben", 0, "1988-01-01", 180));
        ProviderUserDao.deleteUserById(2);
        // After Ben is deleted, the last user left, Anna, becomes current.
        ProviderUserDao.queryLastUser();
        assertEquals(1, CustomBean.getCurrentBean().getUid());
        ProviderUserDao.deleteUserById(1);
        ProviderUserDao.queryLastUser();
        // With no users left, the current uid becomes -1.
        assertEquals(-1, CustomBean.getCurrentBean().getUid());
    }

    @Test
    public void theScaleRowIsMadeOnceWithAKeyAndKeepsItsAddress() throws Exception {
        // Creates the scale row when missing and loads it into the application's scale data with a
        // 32-character key.
        ScaleDao.queryFirst(null);
        com.huawei.overseas_ah100.model.ModelScaleData first =
                com.huawei.overseas_ah100.ApplicationHelper.instance.getModelScaleData();
        assertEquals(32, first.getScaleKey().length());
        first.setScaleAddress("0C:B2:B7:10:20:30");
        ScaleDao.updateData(first);
        ScaleDao.queryFirst(null);
        com.huawei.overseas_ah100.model.ModelScaleData again =
                com.huawei.overseas_ah100.ApplicationHelper.instance.getModelScaleData();
        // Loading again keeps the same key and the saved address, so the row is made only once.
        assertEquals(first.getScaleKey(), again.getScaleKey());
        assertEquals("0C:B2:B7:10:20:30", again.getScaleAddress());
    }
}
