package com.huawei.overseas_ah100.jobs;

import com.huawei.overseas_ah100.host.Phone;

/**
 * The ways to a screen that most job tests share, played as the user plays them.
 */
class Steps {

    /** a new user through the terms, the permissions, the splash and the guide */
    static void toMain(Phone phone) throws Exception {
        phone.launch();
        phone.tap("termsNext_tv");
        phone.permissions(true);
        phone.waitFor(3.5);
        phone.item("vp_welcome", 3);
        phone.tap("btn_start");
    }

    /** from the main screen's bind overlay to a bound scale */
    static void bind(Phone phone) throws Exception {
        phone.scale.turnOn();
        phone.tap("mainGuideBind_tv");
        phone.waitFor(1);
        bindOnTheScaleScreen(phone);
    }

    /** Bind and OK on the screen of the scale found */
    static void bindOnTheScaleScreen(Phone phone) throws Exception {
        phone.tap("bind_device_bind_add");
        phone.tap("OK");
        phone.waitFor(2);
    }

    /** fills the user form (nickname, the default birthday and height) and saves it */
    static void saveUser(Phone phone, String name) throws Exception {
        phone.type("userInfo_nike_tv", name);
        phone.tap("userInfo_birthday_rl");
        phone.tap("viewMainPopu_birthday_ok");
        phone.tap("userInfo_height_rl");
        phone.tap("viewMainPopu_height_ok");
        phone.tap("tv_titlehelp_right");
        phone.waitFor(1);
    }

    /** to a main screen with the scale bound and a first user created */
    static void toFirstUser(Phone phone, String name) throws Exception {
        toMain(phone);
        bind(phone);
        phone.tap("mainCreateUser_tv");
        saveUser(phone, name);
    }
}
