/*
 * Covers family members: the first user made by Steps.toFirstUser, the form's refusals, a second
 * member and switching back, the ten-member limit in the family grid, editing and deleting, and a
 * profile photo taken from the album through the crop. CustomBean.getCurrentBean gives the current
 * member, and phone.scale.user gives what was sent to the scale, whose btId ends in a colon and
 * the member's uid. The limit test writes members 2 to 10 straight through ProviderUserDao,
 * skipping the form.
 */
package com.huawei.overseas_ah100.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.overseas_ah100.host.Phone;
import com.huawei.overseas_ah100.model.UserInfo;
import com.huawei.overseas_ah100.sqlite.ProviderUserDao;
import com.huawei.overseas_ah100.ui.activity.ActivityAddFamily;
import com.huawei.overseas_ah100.ui.activity.ActivityMain;
import com.huawei.overseas_ah100.ui.activity.ActivityUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The first user, more members, switching, editing, deleting, the profile photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    private final Phone phone = new Phone();

    @Test
    public void theFirstUserIsSavedMadeCurrentAndSentToTheScale() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        assertEquals("Member added", phone.lastToast());
        assertTrue(phone.activity() instanceof ActivityMain);
        // The first member gets uid 1, and the scale must receive height 170 with a btId ending in
        // :1.
        assertEquals("Anna", CustomBean.getCurrentBean().getNike());
        assertEquals(1, CustomBean.getCurrentBean().getUid());
        assertEquals(170, phone.scale.user.height);
        assertTrue(phone.scale.user.btId.endsWith(":1"));
        assertEquals("Anna", phone.text("tv_measure_model_user"));
    }

    @Test
    public void theFormRefusesAnEmptyNicknameAndOneInUse() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        // The left circle on the home tab opens the member list, whose ll_add cell starts a new
        // member form.
        phone.tap("iv_main_first_left_circle");
        phone.tap("ll_add");
        // the rows to pick a birthday and a height say what they are before anything is picked
        assertEquals("Birthday", String.valueOf(((TextView) phone.view("userInfo_birthday_tv")).getHint()));
        assertEquals("Height", String.valueOf(((TextView) phone.view("userInfo_height_tv")).getHint()));
        // Saving with no nickname typed is refused with a toast and no member is made.
        phone.tap("tv_titlehelp_right");
        assertEquals("Please enter a nickname", phone.lastToast());
        Steps.saveUser(phone, "Anna");
        assertEquals("This nickname is already in use", phone.lastToast());
        assertTrue(phone.activity() instanceof ActivityUserInfo);
        // the same sex, birth year and height as Anna
        phone.type("userInfo_nike_tv", "Bea");
        phone.tap("tv_titlehelp_right");
        assertTrue(phone.text("custom_dialog_message").startsWith("A member with the same sex"));
    }

    @Test
    public void aSecondMemberIsAddedAndTheListSwitchesBetweenThem() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("iv_main_first_left_circle");
        phone.tap("ll_add");
        // Toggling sex makes the form differ from Anna, so Ben saves with no confirm tap and the
        // scale receives sex 1.
        phone.tap("userInfoSex_tog");
        Steps.saveUser(phone, "Ben");
        assertEquals(2, CustomBean.getCurrentBean().getUid());
        assertEquals(1, phone.scale.user.sex);

        phone.tap("rb_first");
        phone.tap("iv_main_first_left_circle");
        // Tapping a member by name makes Anna current again and resends uid 1 to the scale.
        phone.tap("Anna");
        assertEquals(1, CustomBean.getCurrentBean().getUid());
        assertTrue(phone.scale.user.btId.endsWith(":1"));
        assertEquals("Anna", phone.text("iv_main_first_username"));
    }

    @Test
    public void theAddCellHidesAtTenMembers() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        // Nine members, uid 2 to 10 with heights 162 to 170, join Anna for ten in all.
        for (int uid = 2; uid <= 10; uid++) {
            UserInfo user = new UserInfo();
            user.setUid(uid);
            user.setNike("Member " + uid);
            user.setBirthday("1990-01-01");
            user.setHeight(160 + uid);
            new ProviderUserDao().saveUser(user);
        }
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_family_rl");
        assertTrue(phone.activity() instanceof ActivityAddFamily);
        // Ten members give an adapter count of exactly 10, so no add cell is appended.
        assertEquals(10, ((GridView) phone.view("family_gv")).getAdapter().getCount());
    }

    @Test
    public void aMemberIsEditedThenDeleted() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("tv_mian_first_title_right");
        phone.tap("userSetting_family_rl");
        // Position 0 is Anna, the only member, and opens her form for editing.
        phone.item("family_gv", 0);
        assertTrue(phone.activity() instanceof ActivityUserInfo);
        phone.type("userInfo_nike_tv", "Annie");
        // In edit mode userInfo_delete_tv saves, with the toast Member saved, and
        // tv_titlehelp_right later starts the deletion.
        phone.tap("userInfo_delete_tv");
        assertEquals("Member saved", phone.lastToast());
        assertEquals("Annie", CustomBean.getCurrentBean().getNike());

        phone.item("family_gv", 0);
        phone.tap("tv_titlehelp_right");
        // Deleting needs the OK in the dialog and one second of simulated time; afterwards no
        // member is current, reported as uid -1.
        phone.tap("OK");
        phone.waitFor(1);
        assertEquals("The member was deleted", phone.lastToast());
        assertEquals(-1, CustomBean.getCurrentBean().getUid());
    }

    @Test
    public void theProfilePhotoComesFromTheAlbumThroughTheCrop() throws Exception {
        Steps.toFirstUser(phone, "Anna");
        phone.tap("rb_first");
        phone.tap("iv_main_first_left_circle");
        phone.tap("ll_add");
        phone.tap("userInfo_icon");
        // Album waits for a picture, so the test writes a 300 by 300 single-colour PNG to external
        // storage to hand back.
        phone.tap("Album");
        File image = new File(Environment.getExternalStorageDirectory(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(image);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The first answer returns the picked image and the second the crop result, both as the
        // same file.
        phone.answer(image);
        phone.answer(image);
        // the same sex, birth year and height as Anna: confirmed
        Steps.saveUser(phone, "Cleo");
        // OK confirms the similar-member dialog so Cleo is saved.
        phone.tap("OK");
        // After queryFirst for uid 2, the current bean must be Cleo with a non-null icon from the
        // crop.
        ProviderUserDao.queryFirst("2");
        assertEquals("Cleo", CustomBean.getCurrentBean().getNike());
        assertNotNull(CustomBean.getCurrentBean().getIcon());
    }
}
