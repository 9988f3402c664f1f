package com.beltador.niuess.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a unit test (no *Test name): run by {@link RunApp}. Boots the launcher activity, keeps an
 * activity stack as Android would (started activities open on top, finished ones close), prints
 * each screen, and carries out the steps:
 *   --click ID|TEXT        click the view with that id name, or else with that text
 *   --type ID TEXT         type text into the field with that id name
 *   --back                 press Back
 *   --wait MS              let MS milliseconds pass
 *   --start CLASS [k=v]... start a declared activity with string extras
 *   --screenshot FILE      save a PNG of the screen (x86 only)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsShown;

    @Test
    public void run() throws Exception {
        String raw = System.getProperty("runapp.args", "");
        List<String> args = raw.isEmpty() ? List.of() : Arrays.asList(raw.split("\u0000"));
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        System.out.println("launching " + launcher.activityInfo.name);
        open(main.setClassName(context, launcher.activityInfo.name));
        settle(300);
        printScreen();
        for (int i = 0; i < args.size(); i++) {
            String step = args.get(i);
            switch (step) {
                case "--click": {
                    String target = args.get(++i);
                    System.out.println("> click " + target);
                    find(target).performClick();
                    break;
                }
                case "--type": {
                    String id = args.get(++i), text = args.get(++i);
                    System.out.println("> type \"" + text + "\" into " + id);
                    View field = find(id);
                    field.requestFocus();
                    ((EditText) field).setText(text);
                    break;
                }
                case "--back":
                    System.out.println("> back");
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
                    else top().onBackPressed();
                    break;
                case "--wait": {
                    long ms = Long.parseLong(args.get(++i));
                    System.out.println("> wait " + ms + " ms");
                    settle(ms);
                    break;
                }
                case "--start": {
                    Intent intent = new Intent().setClassName(context, args.get(++i));
                    while (i + 1 < args.size() && !args.get(i + 1).startsWith("--")) {
                        String[] kv = args.get(++i).split("=", 2);
                        intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                    }
                    System.out.println("> start " + intent.getComponent().getClassName() + " " + intent.getExtras());
                    top().startActivity(intent);
                    break;
                }
                case "--screenshot": {
                    File file = new File(args.get(++i));
                    screenshot(file);
                    System.out.println("> screenshot saved to " + file.getAbsolutePath());
                    continue;
                }
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            settle(300);
            printScreen();
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() != cls) continue;
                boolean top = true;
                while (stack.size() > i + 1) {
                    close(stack.remove(stack.size() - 1), top);
                    top = false;
                }
                if (top) stack.get(i).newIntent(intent);
                else stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            boolean top = true;
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1), top);
                top = false;
            }
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** The top activity is resumed, the others are stopped already. */
    private static void close(ActivityController<? extends Activity> controller, boolean top) {
        if (top) controller.pause().stop();
        controller.destroy();
    }

    /** Lets time pass in steps, opening started activities and closing finished ones. */
    private void settle(long ms) throws Exception {
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            Thread.sleep(5);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            boolean changed = true;
            while (changed) {
                changed = false;
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    open(next);
                    changed = true;
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (!stack.get(i).get().isFinishing()) continue;
                    boolean wasTop = i == stack.size() - 1;
                    close(stack.remove(i), wasTop);
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            if (stack.isEmpty()) throw new IllegalStateException("the app closed");
        }
    }

    /** The view with that id name, or else with that text: in a showing dialog first. */
    private View find(String target) {
        int id = top().getResources().getIdentifier(target, "id", top().getPackageName());
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = withText(root, target);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view with id or text " + target);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void printScreen() {
        Activity activity = top();
        System.out.println("--- screen of " + activity.getClass().getSimpleName() + " ---");
        print(activity.getWindow().getDecorView(), activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName() + " ---");
            print(dialog.getWindow().getDecorView(), activity);
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toastsShown < toasts.size()) {
            toastsShown = toasts.size();
            System.out.println("--- toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
    }

    private static void print(View v, Activity activity) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "#" + activity.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        boolean hinted = v instanceof EditText && ((EditText) v).getHint() != null;
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || hinted) || !id.isEmpty() && v instanceof CompoundButton) {
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]") : "";
            String text = hinted && ((EditText) v).getText().length() == 0
                    ? "(hint) " + ((EditText) v).getHint() : String.valueOf(((TextView) v).getText());
            System.out.println("  " + v.getClass().getSimpleName() + id + ": \"" + text + "\"" + state);
        } else if (!id.isEmpty() && v.isClickable()) {
            System.out.println("  " + v.getClass().getSimpleName() + id + (v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), activity);
        }
    }

    private void screenshot(File out) throws Exception {
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("> no screenshot: this machine has no native graphics runtime");
            return;
        }
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
