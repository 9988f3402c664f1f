package com.beltador.niuess.launcher;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Not a unit test (no *Test name): run by {@link RunApp}. Starts the hosts' stand-ins and the app,
 * prints each screen and carries out the steps:
 *   --click ID|TEXT        click the view with that id name, or else the one showing that text
 *   --type ID TEXT         type text into the field with that id name; TEXT "@code:RECIPIENT" is
 *                          the verification code the backend last wrote to its log for RECIPIENT
 *   --back                 press Back
 *   --wait MS              let MS milliseconds pass
 *   --start CLASS [k=v]... start a declared activity with string extras
 *   --push JSON            deliver a custom message to the app, as the push service does
 *   --network on|off       take the phone's network up or down
 *   --screenshot FILE      save a PNG of the screen (x86 only)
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
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            app.printScreen();
        }
        app.stop();
    }
}
