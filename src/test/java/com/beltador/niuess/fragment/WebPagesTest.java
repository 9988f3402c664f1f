package com.beltador.niuess.fragment;

import android.util.Base64;

import com.beltador.niuess.activity.FunctionWebViewActivity;
import com.beltador.niuess.activity.MainActivity;
import com.beltador.niuess.launcher.AppDriver;
import com.beltador.niuess.util.ShareUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import phone.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of the Find tab and the pages they open, with the app's JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = new AppDriver(null);
        app.signUp("a@b.com", "secret1");
        app.click("tv_agree");
        app.click("tab_find");
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Reads the WebView on whatever screen is on top now, so after a screen change it is the new
     * view's last call, or null if it has had none.
     */
    private String answer() {
        return shadowOf(app.webView()).getLastEvaluatedJavascript();
    }

    @Test
    public void findTabLoadsItsPageAndAnswersTheBridgeAndOpensLinks() throws Exception {
        assertEquals("https://h5.app.example/page?id=00000000-0000-0000-0000-000000000000", shadowOf(app.webView()).getLastLoadedUrl());
        app.js("{\"type\":\"getToken\"}");
        // The token is stored with a "Bearer " prefix and handed to the page without it: "Bearer
        // abc" is sent as sendToken('abc').
        assertEquals("javascript:sendToken('" + ShareUtils.getString("TOKEN", "").substring("Bearer ".length()) + "')", answer());
        app.js("{\"type\":\"isHaveWX\"}");
        assertEquals("javascript:isWXAppInstalled(1)", answer());

        app.link("https://h5.app.example/page?id=42");
        assertTrue(app.top() instanceof FunctionWebViewActivity);
        // A link on the app's own page host opens a new web screen, which adds type=APP to the
        // URL.
        assertEquals("https://h5.app.example/page?id=42&type=APP", shadowOf(app.webView()).getLastLoadedUrl());
        app.js("{\"type\":\"goBack\"}");
        // goBack finishes that screen; settle closes it and resumes MainActivity.
        assertTrue(app.top() instanceof MainActivity);
        // a page of another site, opened from a link, is not given the token
        app.link("https://other.example/page?id=1");
        app.js("{\"type\":\"getToken\"}");
        assertNull(answer());
    }

    @Test
    public void pagePhotosAreUploadedAndSavedToTheGallery() throws Exception {
        // Writes a 1600x1200 JPEG into the Pictures folder so the picker has a photo to choose.
        File photo = app.photo("IMG_0002.jpg");
        app.js("{\"type\":\"uploadPhoto\",\"upload\":\"slot1\"}");
        app.waitFor(10_000, () -> app.shows("btnCheck"));
        app.click("btnCheck");
        app.settle(600);
        app.click("ps_complete_select");
        // Polls every 50 ms of phone time, up to 10 s, until the upload callback has been
        // evaluated.
        app.waitFor(10_000, () -> answer() != null && answer().startsWith("javascript:successfullyUpload"));
        assertTrue(answer(), answer().matches("javascript:successfullyUpload\\('slot1','\\{\"code\":0,.*/files/.*\\.jpeg.*'\\)"));

        String image = Base64.encodeToString(Files.readAllBytes(photo.toPath()), Base64.NO_WRAP);
        // Counted before saving so the assertion proves exactly one new picture.
        int pictures = MediaStoreProvider.picturesDir().list().length;
        // NO_WRAP keeps the Base64 text on one line, so the JSON string holds no line breaks.
        app.js("{\"type\":\"savePhoto\",\"value\":\"data:image/jpeg;base64," + image + "\"}");
        assertEquals("javascript:saveSuccess(0)", answer());
        assertEquals(pictures + 1, MediaStoreProvider.picturesDir().list().length);
    }
}
