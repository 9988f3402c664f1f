/*
 * Tests the profile screen reached from the Mine tab's nickname row, after the sign-up and
 * agreement done in start. Edits are checked by logging out and in again with logInAgain, then
 * reading each row's shown value through row. The avatar test picks a photo in the gallery and
 * waits until the stored user info holds a picture URL. It then reads the file back over HTTP and
 * checks its decoded width and that it is smaller than the photo. The last test checks that an
 * empty nickname or a lost network leaves the profile as it was.
 */
package com.beltador.niuess.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.niuess.bean.UserInfo;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The profile screen (MineSettingActivity): nickname, gender, birthday and avatar, kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        app.click("tab_mine");
        app.click("nickNameLayout");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The value shown in the profile row with that name. */
    private String row(String name) {
        // Each row's label and its value view share one parent, so the label found by name leads
        // through getParent to the view with id value.
        return ((TextView) ((android.view.View) app.find(name).getParent()).findViewById(com.beltador.niuess.R.id.value)).getText().toString();
    }

    /** Logs out and in again, which loads the profile from the backend. */
    private void logInAgain() throws Exception {
        app.click("quit");
        app.click("OK");
        // Waits for AccountActivity, where logout leads, before logging in again.
        app.waitFor(3000, AccountActivity.class);
        app.logIn("a@b.com", "secret1");
        app.click("tab_mine");
        app.click("nickNameLayout");
    }

    @Test
    public void nicknameGenderAndBirthdayAreSavedAndShownAgain() throws Exception {
        app.click("Nickname");
        app.type("nickName", "Solar Sam");
        app.click("save");
        app.click("Gender");
        app.click("manLayout");
        app.click("Birthday");
        // wheel(index, value): wheel 0 sets the year, 1 the month and 2 the day, which the row
        // later shows as 1990-05-20 with the month padded to two digits.
        app.wheel(0, 1990);
        app.wheel(1, 5);
        app.wheel(2, 20);
        app.click("Confirm");
        // Gives the last edit time to be saved before the logout that follows.
        app.settle(1000);

        logInAgain();
        assertEquals("Solar Sam", row("Nickname"));
        assertEquals("Male", row("Gender"));
        assertEquals("1990-05-20", row("Birthday"));
    }

    @Test
    public void avatarPickedInTheGalleryIsCompressedUploadedAndShownAgain() throws Exception {
        File photo = app.photo("IMG_0001.jpg");
        app.click("avatar");
        app.waitFor(10_000, () -> app.shows("btnCheck"));
        app.click("btnCheck");
        app.click("ps_complete_select");
        // The stored user info gets a picture URL only once the upload has gone through, so the
        // test polls for up to ten seconds.
        app.waitFor(10_000, () -> ToolUtils.getUserInfo().getPicture() != null);

        String picture = ToolUtils.getUserInfo().getPicture();
        // The picture must be served under the backend's /files/ route, and the URL is kept as the
        // assertion's message.
        assertTrue(picture, picture.startsWith(app.backend.baseUrl() + "/files/"));
        byte[] stored;
        try (InputStream in = new URL(picture).openStream()) {
            stored = in.readAllBytes();
        }
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to read the width without building the
        // bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(stored, 0, stored.length, size);
        // A width of 1600 and fewer bytes than the photo file show that the image was scaled and
        // compressed before the upload.
        assertEquals(1600, size.outWidth);
        assertTrue(stored.length < photo.length());

        logInAgain();
        // The avatar loads asynchronously after the new login, so the wait comes before the check.
        app.waitFor(3000, () -> AppDriver.loadedPicture((ImageView) app.find("avatar")) != null);
        assertNotNull(AppDriver.loadedPicture((ImageView) app.find("avatar")));
    }

    @Test
    public void anEmptyNicknameOrNoNetworkSavesNothing() throws Exception {
        app.click("Nickname");
        app.type("nickName", "");
        app.click("save");
        assertEquals("Nickname cannot be empty", app.lastToast());
        // The nickname dialog stays open after the refused save, and Back closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        app.back();

        // With the network off, choosing a gender shows the network popup, and the stored gender
        // stays null.
        app.setOnline(false);
        app.click("Gender");
        app.click("girlLayout");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("The network is unavailable. Please check your network settings.",
                ((TextView) app.find("The network is unavailable. Please check your network settings.")).getText().toString());
        UserInfo.Result kept = ToolUtils.getUserInfo();
        assertEquals(null, kept.getGender());
    }
}
