/*
 * Tests the app's receivers and background parts through the AppDriver, with a new driver for each
 * test that is stopped afterwards. The parts covered are push registration, a push message
 * reporting an unbound device, the guide's checkbox gate, the find tab's reaction to network
 * changes and the verification code countdown held by TimerService. The push tests compare the
 * registration id that app.push records for the user id with the id the push SDK gives the app.
 */
package com.beltador.niuess.activity;

import android.view.View;
import android.widget.TextView;

import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.service.TimerService;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.util.devicebind.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Push registration and messages, the guide, network changes and the code countdown. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver(null);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void pushRegistrationIsBoundOnceTheUserAgrees() throws Exception {
        app.signUp("push@b.com", "secret1");
        // The id from the stored user info is the key under which app.push records the
        // registration.
        String user = ToolUtils.getUserInfo().getId();
        // no push id is made before the user agrees to the notice
        assertNull(app.push.registrationId(user));
        app.click("tv_agree");
        // The registration is bound asynchronously after agreeing, so the test polls for up to
        // three seconds.
        assertTrue(app.waitFor(3000, () -> app.push.registrationId(user) != null));
        assertEquals(JPushInterface.getRegistrationID(app.context), app.push.registrationId(user));
    }

    @Test
    public void deviceUnboundPushShowsTheNoticeAndDropsTheDevice() throws Exception {
        String sn = "NE120CB00000001";
        app.signUp("push@b.com", "secret1");
        app.click("tv_agree");
        // The device is bound to this account on the backend, then pulled into the local list,
        // then unbound on the backend before the push arrives.
        app.backend.devices.bindElsewhere("push@b.com", sn);
        app.pull("swipe_refresh_layout");
        app.backend.devices.unbindElsewhere(sn);
        // The push names the serial under undockSn. Handling it shows the notice and has already
        // removed the device from BindDeviceManager before the user confirms.
        app.push("{\"undockSn\":\"" + sn + "\",\"deviceName\":\"My station\"}");
        assertEquals("Device " + sn + " has been unbound from your account.", ((TextView) app.find("content")).getText().toString());
        assertNull(BindDeviceManager.getInstance(app.context).getDevice(sn));
        app.click("confirm");
        // After confirming, the empty-list text must be present.
        app.find("No device yet");
    }

    @Test
    public void guideGoesOnToTheSearchOnlyOnceTicked() throws Exception {
        app.start(GuideActivity.class);
        app.click("step");
        // With the checkbox unticked, step leaves the guide on top.
        assertTrue(app.top() instanceof GuideActivity);
        app.click("cb");
        app.click("step");
        assertTrue(app.top() instanceof SearchBluetoothDeviceActivity);
    }

    @Test
    public void findTabShowsTheOfflineViewWhileTheNetworkIsDown() throws Exception {
        app.signUp("push@b.com", "secret1");
        app.click("tab_find");
        app.setOnline(false);
        assertEquals(View.VISIBLE, app.find("group_network").getVisibility());
        app.setOnline(true);
        assertEquals(View.GONE, app.find("group_network").getVisibility());
    }

    @Test
    public void codeButtonCountsDownWhileTheTimerRuns() throws Exception {
        app.launch();
        // Gives the launch time to reach its next screen before VerificationLoginActivity is
        // started directly.
        app.settle(2500);
        // the screen as it opens after a WeChat login without a phone number
        app.start(VerificationLoginActivity.class, "action", "BIND_PHONE");
        app.type("phoneNumber", "13800138000");
        app.click("getCode");
        TextView getCode = (TextView) app.find("getCode");
        // Polls until the label reads Resend with a two-digit count from 50 to 59 seconds.
        assertTrue(app.waitFor(5000, () -> getCode.getText().toString().matches("Resend\\(5\\ds\\)")));
        assertFalse(getCode.isEnabled());
        assertTrue(app.running(TimerService.class));
        app.back();
        assertTrue(app.top() instanceof AccountActivity);
        // Leaving the screen stops the timer service as well.
        assertFalse(app.running(TimerService.class));
    }
}
