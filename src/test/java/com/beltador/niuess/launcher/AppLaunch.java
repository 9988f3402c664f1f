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
 *   --permissions allow|deny  how the user answers the app's permission requests (default allow)
 *   --station SERIAL|all on|off  switch a simulated power station (or all) on or off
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
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            app.printScreen();
        }
        app.stop();
    }
}
