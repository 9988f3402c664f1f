package com.beltador.niuess.launcher;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.PowerStation;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test (no *Test name): run by {@link RunApp}. Starts the hosts' stand-ins and the app,
 * prints each screen and carries out the steps:
 *   --click ID|TEXT        click the view with that id name, or else the one showing that text
 *   --type ID TEXT         type text into the field with that id name; TEXT "@code:RECIPIENT" is
 *                          the verification code the backend last wrote to its log for RECIPIENT
 *   --expire-tokens        the backend ends every session: the app's token is refused from now on
 *   --back                 press Back
 *   --wait MS              let MS milliseconds pass
 *   --start CLASS [k=v]... start a declared activity with string extras
 *   --screenshot FILE      save a PNG of the screen (x86 only)
 *   --bluetooth on|off     switch the phone's Bluetooth
 *   --wifi on|off          switch the phone's Wi-Fi
 *   --permissions allow|deny  how the user answers the app's permission requests (default allow)
 *   --station SERIAL|all on|off  switch a simulated power station (or all) on or off
 *   --long-click ID|TEXT   long-press the view
 *   --pull ID              pull the list in that view down and let go (pull to refresh)
 *   --wheel N VALUE        turn the N-th wheel (from 0) of the open picker to VALUE
 *   --photo NAME           take a photo with the phone's camera (a JPEG in its gallery)
 *   --js JSON              the web page calls the app's JavaScript bridge; prints the page's answer
 *   --link URL             tap a link to URL in the web page
 *   --bind-elsewhere ACCOUNT SN   another phone signed in to ACCOUNT binds device SN
 *   --unbind-elsewhere SN  the owner of device SN unbinds it on another phone
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void run() throws Exception {
        String raw = System.getProperty("runapp.args", "");
        List<String> args = raw.isEmpty() ? List.of() : Arrays.asList(raw.split("\u0000"));
        AppDriver app = new AppDriver(new File(System.getProperty("runapp.state", "target/backend-state.json")));
        System.out.println("launching " + app.launch().getClass().getName());
        app.printScreen();
        try {
            steps(app, args);
        } catch (IllegalStateException e) {
            if (!"the app closed".equals(e.getMessage())) throw e;
            System.out.println("> the app closed");
        }
        app.stop();
    }

    private static void steps(AppDriver app, List<String> args) throws Exception {
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            switch (step) {
                case "--click":
                    System.out.println("> click " + args.get(i + 1));
                    app.click(args.get(++i));
                    break;
                case "--type": {
                    String id = args.get(++i), text = args.get(++i);
                    if (text.startsWith("@code:")) text = app.backend.lastCode(text.substring(6));
                    System.out.println("> type \"" + text + "\" into " + id);
                    app.type(id, text);
                    break;
                }
                case "--expire-tokens":
                    System.out.println("> the backend expires every session");
                    app.backend.expireTokens();
                    break;
                case "--back":
                    System.out.println("> back");
                    app.back();
                    break;
                case "--wait":
                    System.out.println("> wait " + args.get(i + 1) + " ms");
                    app.settle(Long.parseLong(args.get(++i)));
                    break;
                case "--start": {
                    String cls = args.get(++i);
                    List<String> extras = new ArrayList<>();
                    while (i + 1 < args.size() && !args.get(i + 1).startsWith("--")) {
                        String[] kv = args.get(++i).split("=", 2);
                        extras.add(kv[0]);
                        extras.add(kv.length > 1 ? kv[1] : "");
                    }
                    System.out.println("> start " + cls + " " + extras);
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(cls);
                    app.start(activity, extras.toArray(new String[0]));
                    break;
                }
                case "--bluetooth":
                    System.out.println("> Bluetooth " + args.get(i + 1));
                    app.setBluetooth(args.get(++i).equals("on"));
                    break;
                case "--wifi":
                    System.out.println("> Wi-Fi " + args.get(i + 1));
                    app.setWifi(args.get(++i).equals("on"));
                    app.settle(100);
                    break;
                case "--permissions":
                    System.out.println("> the user will " + args.get(i + 1) + " permissions");
                    app.allowPermissions = args.get(++i).equals("allow");
                    continue;
                case "--station": {
                    String serial = args.get(++i);
                    boolean on = args.get(++i).equals("on");
                    System.out.println("> power station " + serial + (on ? " on" : " off"));
                    for (PowerStation station : app.devices.stations()) {
                        if (serial.equals("all") || station.serial.equals(serial)) app.devices.setInRange(station, on, -60);
                    }
                    app.settle(100);
                    break;
                }
                case "--screenshot": {
                    File file = new File(args.get(++i));
                    if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
                        System.out.println("> no screenshot: this machine has no native graphics runtime");
                    } else {
                        app.screenshot(file);
                        System.out.println("> screenshot saved to " + file.getAbsolutePath());
                    }
                    continue;
                }
                case "--long-click":
                    System.out.println("> long-click " + args.get(i + 1));
                    app.longClick(args.get(++i));
                    break;
                case "--pull":
                    System.out.println("> pull down " + args.get(i + 1));
                    app.pull(args.get(++i));
                    break;
                case "--wheel": {
                    int wheel = Integer.parseInt(args.get(++i)), value = Integer.parseInt(args.get(++i));
                    System.out.println("> turn wheel " + wheel + " to " + value);
                    app.wheel(wheel, value);
                    break;
                }
                case "--photo":
                    System.out.println("> take photo " + app.photo(args.get(++i)));
                    break;
                case "--js": {
                    System.out.println("> the page calls android.jsCallPMDWithParams(" + args.get(i + 1) + ")");
                    android.webkit.WebView page = app.webView();
                    String before = shadowOf(page).getLastEvaluatedJavascript();
                    app.js(args.get(++i));
                    String answer = shadowOf(page).getLastEvaluatedJavascript();
                    System.out.println("> the app answers the page: " + (answer == null || answer.equals(before) ? "nothing" : answer));
                    break;
                }
                case "--link":
                    System.out.println("> tap link " + args.get(i + 1));
                    app.link(args.get(++i));
                    break;
                case "--bind-elsewhere": {
                    String account = args.get(++i), sn = args.get(++i);
                    System.out.println("> another phone of " + account + " binds " + sn + ": " + app.backend.devices.bindElsewhere(account, sn));
                    break;
                }
                case "--unbind-elsewhere":
                    System.out.println("> " + args.get(i + 1) + " is unbound on another phone: " + app.backend.devices.unbindElsewhere(args.get(++i)));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            app.printScreen();
        }
    }
}
