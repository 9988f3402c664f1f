package com.beltador.niuess.fragment;

import android.widget.CompoundButton;

import com.beltador.niuess.R;
import com.beltador.niuess.activity.HelpActivity;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.activity.MineSettingActivity;
import com.beltador.niuess.activity.WebActivity;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: profile summary, temperature unit, language, help and about. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        // find throws if no tv_agree view is showing, so this tap must succeed before tab_mine can
        // be reached.
        app.click("tv_agree");
        app.click("tab_mine");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void profileSummaryOpensTheProfileAndTheUnitSheetSetsTheUnit() throws Exception {
        assertEquals("User1", app.text("nickName"));
        app.click("nickNameLayout");
        assertTrue(app.top() instanceof MineSettingActivity);
        app.back();

        // Taps the view whose text is the current unit, °C before any change, which opens the unit
        // sheet.
        app.click("°C");
        assertEquals("Temperature unit", app.text("title"));
        // girlLayout picks °F, which is stored under UNIT_KEY and shown in the value view.
        app.click("girlLayout");
        assertEquals("°F", ShareUtils.getString("UNIT_KEY", ""));
        assertEquals("°F", app.text("value"));
        // The summary now reads °F, so the sheet is reopened by that text, and girlCb must show
        // the stored choice.
        app.click("°F");
        assertTrue(((CompoundButton) app.find("girlCb")).isChecked());
    }

    @Test
    public void languageSwitchShowsTheScreensInTheChosenLanguage() throws Exception {
        app.click("Language");
        // Each switch restarts MainActivity, so later taps use the translated labels ("语言", "言語")
        // to reach the language list again.
        app.click("简体中文");
        assertTrue(app.top() instanceof MainActivity);
        assertEquals(1, ShareUtils.getInt("LANGUAGE_KEY", 0));
        assertEquals("我的设备", app.text("title"));
        app.click("tab_mine");
        app.click("语言");
        app.click("日本語");
        assertEquals("マイデバイス", app.text("title"));
        app.click("tab_mine");
        app.click("言語");
        // The check box is looked up inside the row that holds the Japanese label, through its cb
        // child.
        assertTrue(((CompoundButton) ((android.view.View) app.find("日本語").getParent()).findViewById(R.id.cb)).isChecked());
        app.click("システムに従う");
        assertEquals("My devices", app.text("title"));
    }

    @Test
    public void helpListsTheBoundModelsAndOpensTheirHelpPage() throws Exception {
        // The device tab is visited before Help so the app has loaded the newly bound station and
        // Help can list its model.
        app.backend.devices.bindElsewhere("a@b.com", "NE12PCW12345678");
        app.click("tab_device");
        app.click("tab_mine");
        app.click("Help");
        assertTrue(app.top() instanceof HelpActivity);
        app.click("Power Station 1200 Pro");
        assertTrue(app.top() instanceof WebActivity);
        assertEquals("https://shop.vendor.example/pages/help/list?title=Power Station 1200 Pro&language=1&source=App&model=1",
                shadowOf(app.webView()).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicies() throws Exception {
        app.click("About");
        assertEquals("1.0.0", app.text("version"));
        // Each row holds the view id to tap, the expected title bar text and the page name in the
        // backend URL.
        String[][] policies = {{"xy1", "Privacy Policy", "privacy-policy"}, {"xy2", "Terms of Use", "terms-of-use"},
                {"xy3", "User Agreement", "user-agreement"}};
        for (String[] policy : policies) {
            app.click(policy[0]);
            assertEquals(policy[1], app.text("title_bar_title"));
            assertEquals("https://backend.example/pages/" + policy[2] + ".html", shadowOf(app.webView()).getLastLoadedUrl());
            // Back closes the policy screen so the next id is found on About again.
            app.back();
        }
    }
}
