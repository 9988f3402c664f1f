package com.beltador.niuess.launcher;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would: the manifest's launcher activity in Robolectric, with the steps
 * given on the command line (see AppLaunch). Run:
 *   mvn -q test-compile exec:exec@run-app -Dapp.args="--wait 2500 --click tv_login"
 */
public final class RunApp {
    public static void main(String[] args) {
        // AppLaunch runs in Robolectric's sandbox class loader: the arguments go through a
        // system property. Pictures need the native graphics runtime, which exists on x86 only;
        // it is taken only for runs that save a picture, as it aborts when an image loader
        // thread decodes a photo.
        System.setProperty("runapp.args", String.join("\u0000", args));
        String arch = System.getProperty("os.arch");
        if ((arch.equals("amd64") || arch.equals("x86_64")) && java.util.Arrays.asList(args).contains("--screenshot")) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        // Robolectric writes a line to stderr for every broadcast it routes: the screens drown in them.
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public void write(int b) {
                line.write(b);
                if (b != '\n') return;
                if (!line.toString().contains("; Matching wrappers: ")) err.print(line);
                line.reset();
            }
        }, true));
        Result result = new JUnitCore().run(AppLaunch.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
