package com.beltador.niuess.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.beltador.niuess.util.ShareUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;
import backend.MarketApi;
import backend.PushApi;
import cn.jpush.android.service.JPushMessageReceiver;
import installer.InstallerApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app inside Robolectric as a user and Android would: starts the hosts' stand-ins,
 * keeps an activity stack (started activities open on top, finished ones close and the one below
 * resumes), lets time pass, clicks, types, and prints what is on screen. Used by the launcher and
 * by the tests.
 */
public class AppDriver {
    public final Context context = RuntimeEnvironment.getApplication();
    public final BackendServer backend;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Stand-ins of other apps: each takes an intent the app sends out, or answers false. */
    public final List<Predicate<Intent>> otherApps = new ArrayList<>();
    private int toastsShown;
    /** The backend's app market and push registrations. */
    public final MarketApi market;
    public final PushApi push;
    /** The phone's package installer, one of otherApps. */
    public final InstallerApp installer = new InstallerApp(context);
    /** Services the app started that run, by class. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private String notificationsShown = "";

    /** Starts the backend stand-in (its state kept in stateFile, if given) and points the app at it. */
    public AppDriver(File stateFile) throws Exception {
        backend = new BackendServer(0, stateFile);
        backend.start();
        ShareUtils.putString("HOST", backend.baseUrl());
        // the phone is online
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // its storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.addApi(market = new MarketApi(backend, context.getPackageName(),
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        backend.addApi(push = new PushApi(backend));
        otherApps.add(installer);
        // Android creates the manifest's content providers as the app's process starts
        for (ProviderInfo p : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> cls = (Class<? extends ContentProvider>) Class.forName(p.name);
            Robolectric.buildContentProvider(cls).create(p);
        }
    }

    /** Delivers a custom message (JSON text) to the app's push receiver, as the push service does. */
    public void push(String message) throws Exception {
        context.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVER_MESSAGE).setPackage(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_MESSAGE)
                .putExtra(JPushMessageReceiver.EXTRA_MESSAGE, message));
        settle(300);
    }

    /** Takes the phone's network down or up, with the broadcast Android sends on the change. */
    @SuppressWarnings("deprecation")
    public void setOnline(boolean on) throws Exception {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (on) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(300);
    }

    public void stop() {
        // the app's screens and services end, so none of them hears the next test's events
        boolean top = true;
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1), top);
            top = false;
        }
        services.values().forEach(ServiceController::destroy);
        services.clear();
        backend.stop();
    }

    /** Opens the manifest's launcher activity. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        open(main.setClassName(context, launcher.activityInfo.name));
        settle(300);
        return top();
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public Activity start(Class<? extends Activity> cls, String... extras) throws Exception {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        if (stack.isEmpty()) open(intent);
        else top().startActivity(intent);
        settle(300);
        return top();
    }

    public void click(String target) throws Exception {
        // a tap goes to the innermost clickable view under the finger
        View v = find(target);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        settle(300);
    }

    public void type(String id, String text) throws Exception {
        View field = find(id);
        field.requestFocus();
        ((EditText) field).setText(text);
        settle(100);
    }

    public void back() throws Exception {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) dialogs.get(dialogs.size() - 1).onBackPressed();
        else top().onBackPressed();
        settle(300);
    }

    /** Lets time pass until the condition holds, at most ms; returns whether it holds. */
    public boolean waitFor(long ms, BooleanSupplier condition) throws Exception {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 50) settle(50);
        return condition.getAsBoolean();
    }

    public <T extends Activity> boolean waitFor(long ms, Class<T> screen) throws Exception {
        return waitFor(ms, () -> screen.isInstance(top()));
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
    public void settle(long ms) throws Exception {
        long step = 50;
        for (long t = 0; t <= ms; t += step) {
            Thread.sleep(5);
            printNotifications();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            boolean changed = true;
            while (changed) {
                changed = runServices();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && next.getComponent().getPackageName().equals(context.getPackageName())) {
                    open(next);
                    changed = true;
                } else if (next != null) {
                    changed = true;
                    if (otherApps.stream().noneMatch(app -> app.test(next))) {
                        System.out.println("> the app opened another app, which is not here: " + next);
                    }
                }
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (!stack.get(i).get().isFinishing()) continue;
                    boolean wasTop = i == stack.size() - 1;
                    close(stack.remove(i), wasTop);
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (stack.isEmpty()) throw new IllegalStateException("the app closed");
        }
    }

    /**
     * Starts, hands intents to and stops the app's declared services as Android would; returns
     * whether any changed.
     */
    private boolean runServices() {
        boolean changed = false;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            changed = true;
            if (context.getPackageManager().resolveService(intent, 0) == null) {
                System.out.println("> the app started a service that is not declared: " + intent);
                continue;
            }
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    services.put(name, service = Robolectric.buildService(cls, intent).create());
                }
                service.withIntent(intent).startCommand(0, services.size());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) service.destroy();
            changed = true;
        }
        for (Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
            ServiceController<? extends Service> service = i.next();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                i.remove();
                service.destroy();
                changed = true;
            }
        }
        return changed;
    }

    /** Whether a service of that class runs. */
    public boolean running(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
    }

    /** The dialogs showing over the top screen (a stopped screen's are hidden with it), the uppermost last. */
    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && (owner == top() || !(owner instanceof Activity))) showing.add(dialog);
        }
        return showing;
    }

    /** The view with that id name, or else with that text: in the showing dialogs first, the uppermost first. */
    public View find(String target) {
        int id = context.getResources().getIdentifier(target, "id", context.getPackageName());
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(0, dialog.getWindow().getDecorView());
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

    /** The text of the latest toast, or null. */
    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Prints the app's notifications when they differ from those printed last. */
    private void printNotifications() {
        List<Notification> posted;
        try {
            posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        } catch (ConcurrentModificationException e) {
            return; // a service thread posts one just now
        }
        StringBuilder notes = new StringBuilder();
        for (Notification n : posted) {
            Bundle x = n.extras;
            notes.append("--- notification: \"").append(x.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(x.getCharSequence(Notification.EXTRA_TEXT)).append("\"");
            if (x.getInt(Notification.EXTRA_PROGRESS_MAX) > 0) {
                notes.append(" progress ").append(x.getInt(Notification.EXTRA_PROGRESS)).append('/').append(x.getInt(Notification.EXTRA_PROGRESS_MAX));
            }
            notes.append('\n');
        }
        if (!notes.toString().equals(notificationsShown)) {
            notificationsShown = notes.toString();
            System.out.print(notificationsShown);
        }
    }

    public void printScreen() {
        Activity activity = top();
        System.out.println("--- screen of " + activity.getClass().getSimpleName() + " ---");
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : dialogs()) {
            System.out.println("--- dialog " + dialog.getClass().getSimpleName() + " ---");
            print(dialog.getWindow().getDecorView());
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toastsShown < toasts.size()) {
            toastsShown = toasts.size();
            System.out.println("--- toast: \"" + lastToast() + "\"");
        }
    }

    private void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "#" + context.getResources().getResourceEntryName(v.getId());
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
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    public void screenshot(File out) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
