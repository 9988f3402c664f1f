package com.beltador.niuess.launcher;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 *   --release              the backend publishes the app's next version
 *   --push JSON            deliver a custom message to the app, as the push service does
 *   --network on|off       take the phone's network up or down
 *   --screenshot FILE      save a PNG of the screen (x86 only)
 *   --bluetooth on|off     switch the phone's Bluetooth
 *   --wifi on|off          switch the phone's Wi-Fi
 *   --permissions allow|deny  how the user answers the app's permission requests (default allow)
 *   --station SERIAL|all on|off  switch a simulated power station (or all) on or off
 *   --long-click ID|TEXT   long-press the view
 *   --pull ID              pull the list in that view down and let go (pull to refresh)
 *   --wheel N VALUE        turn the N-th wheel (from 0) of the open picker to VALUE
 *   --photo NAME           take a photo with the phone's camera (a JPEG in its gallery)
 *   --label SERIAL         take a photo of power station SERIAL's label (a QR code of its serial)
 *   --js JSON              the web page calls the app's JavaScript bridge; prints the page's answer
 *   --link URL             tap a link to URL in the web page
 *   --bind-elsewhere ACCOUNT SN   another phone signed in to ACCOUNT binds device SN
 *   --unbind-elsewhere SN  the owner of device SN unbinds it on another phone
 *   --hold ID|TEXT MS      press the view and hold it for MS milliseconds
 *   --seek ID VALUE        drag the thumb of the seek bar to VALUE and let go
 *   --station-state SERIAL FIELD=VALUE...  the station's surroundings or parts change (a field of
 *                          PowerStation, e.g. solarInput=150, usbALoad[0]=10, inBoot[1]=true)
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
                case "--release":
                    System.out.println("> the backend publishes version " + app.market.publishNext(app.context.getPackageName()));
                    continue;
                case "--push":
                    System.out.println("> push message " + args.get(i + 1));
                    app.push(args.get(++i));
                    break;
                case "--network":
                    System.out.println("> network " + args.get(i + 1));
                    app.setOnline("on".equals(args.get(++i)));
                    break;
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
                case "--label":
                    System.out.println("> take a photo of the label of " + args.get(i + 1) + ": " + app.photoOfLabel(args.get(++i)));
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
                case "--hold": {
                    String target = args.get(++i);
                    long ms = Long.parseLong(args.get(++i));
                    System.out.println("> press and hold " + target + " for " + ms + " ms");
                    app.hold(target, ms);
                    break;
                }
                case "--seek": {
                    String id = args.get(++i);
                    int value = Integer.parseInt(args.get(++i));
                    System.out.println("> drag " + id + " to " + value);
                    app.seek(id, value);
                    break;
                }
                case "--station-state": {
                    PowerStation station = app.devices.station(args.get(++i));
                    while (i + 1 < args.size() && !args.get(i + 1).startsWith("--")) {
                        String change = args.get(++i);
                        System.out.println("> power station " + station.serial + ": " + change);
                        setState(station, change);
                    }
                    app.settle(100);
                    break;
                }
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            app.printScreen();
        }
    }

    /** Sets a field of the station (FIELD=VALUE, or FIELD[INDEX]=VALUE for its arrays), as its state changes. */
    private static void setState(PowerStation station, String change) throws Exception {
        Matcher m = Pattern.compile("(\\w+)(?:\\[(\\d+)])?=(.+)").matcher(change);
        if (!m.matches()) throw new IllegalArgumentException("not FIELD=VALUE: " + change);
        Field field = PowerStation.class.getField(m.group(1));
        Class<?> type = m.group(2) != null ? field.getType().getComponentType() : field.getType();
        Object value = type == boolean.class ? (Object) Boolean.parseBoolean(m.group(3)) : (Object) Integer.parseInt(m.group(3));
        synchronized (station) {
            if (m.group(2) != null) Array.set(field.get(station), Integer.parseInt(m.group(2)), value);
            else field.set(station, value);
        }
    }
}
