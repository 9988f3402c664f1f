package com.beltador.niuess.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.content.pm.ProviderInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Environment;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltador.niuess.R;
import com.beltador.niuess.http.OkhttpUtil;
import com.beltador.niuess.util.ShareUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.BackendServer;
import backend.ConnectApi;
import broker.MqttBroker;
import wifi.WifiNetworks;
import device.DeviceRadio;
import device.PowerStation;
import wechat.WeChatApp;
import backend.MarketApi;
import backend.PushApi;
import backend.StorageApi;
import phone.MediaStoreProvider;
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
    private final List<Predicate<Intent>> otherApps = new ArrayList<>();
    private int toastsShown;
    /** The simulated power stations near the phone, and their radio. */
    public final DeviceRadio devices;
    private final HandlerThread timers = new HandlerThread("timers");
    /** The Wi-Fi networks around the phone and the stations. */
    private final WifiNetworks wifi = new WifiNetworks();
    /** The MQTT broker of the devices' cloud, and the backend's routes that name it. */
    private final MqttBroker broker;
    private final ConnectApi cloudLink;
    /** How the user answers the app's permission requests. */
    public boolean allowPermissions = true;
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
        freshProcess();
        // The phone's clock goes on from where the last run left it (Robolectric starts it anew
        // for each test): the libraries' tap guards compare times too.
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, clockReached - SystemClock.uptimeMillis()) + 60_000));
        // Android creates the manifest's content providers as the app's process starts (one of
        // them starts the process lifecycle that the app observes); Robolectric does not.
        for (ProviderInfo provider : context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        backend = new BackendServer(stateFile);
        backend.start();
        ShareUtils.putString("HOST", backend.baseUrl());
        otherApps.add(new WeChatApp(context, backend, "wx-user-1"));
        // the phone is online
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        // frames come with the passing time, so an endless animation does not stop it
        ShadowChoreographer.setPaused(true);
        // Bluetooth and location are on; two power stations are switched on near the phone
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        setGps(true);
        devices = new DeviceRadio(adapter);
        devices.add(new PowerStation("NE120CB00000001"), -52);
        devices.add(new PowerStation("NE070CW00000002"), -67);
        otherApps.add(this::answerPermissionRequest);
        // Wi-Fi networks around, which the phone hears (its Wi-Fi is on) and the 1200 joins when set up
        wifi.add("Home-5G", "sunflower42", -45, true);
        wifi.add("Garage", "tools-2024", -71, false);
        shadowOf(context.getSystemService(WifiManager.class)).setScanResults(wifi.scanResults());
        setWifi(true);
        for (PowerStation s : devices.stations()) if (s.wifi != null) s.wifi.networks = wifi;
        // the devices' cloud: its MQTT broker, which the backend names; the app's services run as
        // Android runs them when the app binds them; the device's hotspot address is this machine
        broker = new MqttBroker();
        cloudLink = new ConnectApi(backend, broker);
        backend.addApi(cloudLink);
        System.setProperty("robolectric.bindRealServices", "true");
        ShareUtils.putString("DEVICE_HOST", "127.0.0.1");
        // the app's timers (RxJava's computation threads) go by the phone's clock, as its loopers do
        timers.start();
        Scheduler phoneTimers = new PhoneClockScheduler(timers.getLooper());
        RxJavaPlugins.setComputationSchedulerHandler(s -> phoneTimers);
        // the phone reaches the storage host and has a media store
        OkhttpUtil.instance().client = StorageApi.phoneClient(OkhttpUtil.instance().client);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // its storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.addApi(market = new MarketApi(backend, context.getPackageName(),
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName));
        backend.addApi(push = new PushApi(backend));
        otherApps.add(installer);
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

    /** The user switches the phone's Bluetooth on or off; links to the stations end with it. */
    public void setBluetooth(boolean on) throws Exception {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(on);
        if (!on) devices.dropAll();
        context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        settle(100);
    }

    /** The user switches the phone's Wi-Fi on or off; the system tells it in a sticky broadcast. */
    public void setWifi(boolean on) {
        context.getSystemService(WifiManager.class).setWifiEnabled(on);
        context.sendStickyBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
                on ? WifiManager.WIFI_STATE_ENABLED : WifiManager.WIFI_STATE_DISABLED));
    }

    /** The user switches the phone's location (GPS) on or off. */
    public void setGps(boolean on) {
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** Closes the app's screens, as the end of its process would, and stops the hosts' stand-ins. */
    public void stop() {
        clockReached = SystemClock.uptimeMillis();
        for (boolean top = true; !stack.isEmpty(); top = false) close(stack.remove(stack.size() - 1), top);
        services.values().forEach(ServiceController::destroy);
        services.clear();
        backend.stop();
        devices.stop();
        for (PowerStation s : devices.stations()) if (s.wifi != null) s.wifi.stop();
        broker.stop();
        RxJavaPlugins.reset();
        timers.quitSafely();
    }

    /**
     * A new app process starts without the singletons and remembered values of an earlier one:
     * Robolectric keeps the app's static fields from test to test, so they are cleared here.
     */
    private static void freshProcess() throws Exception {
        ClassLoader loader = AppDriver.class.getClassLoader();
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // the roots of the app's FileProvider, whose directories are new in each test
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map<?, ?>) fileRoots.get(null)).clear();
        Path classes = Paths.get(loader.getResource("com/beltador/niuess/R.class").toURI()).getParent();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes)) {
            files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String name = "com.beltador.niuess." + classes.relativize(f).toString().replace(".class", "").replace('/', '.');
            if (name.contains(".databinding.")) continue;
            Class<?> c = Class.forName(name, false, loader);
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || !(field.getType() == c || field.getType() == long.class || field.getType() == boolean.class)) continue;
                field.setAccessible(true);
                field.set(null, field.getType() == long.class ? (Object) 0L : field.getType() == boolean.class ? (Object) false : null);
            }
        }
    }

    /** The clock as the last app run left it. */
    private static long clockReached;

    /** Opens the manifest's launcher activity. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        open(main.setClassName(context, launcher.activityInfo.name));
        settleRequests();
        return top();
    }

    /**
     * Registers a new account through the app's own screens, from the launcher on, and lands on
     * the main screen logged in.
     */
    public void signUp(String email, String password) throws Exception {
        launch();
        settle(2500);
        click("tv_register");
        click("tv_agree");
        type("accountNumber", email);
        type("password", password);
        type("password_again", password);
        click("register");
        waitFor(8000, () -> top().getClass().getSimpleName().equals("MainActivity"));
    }

    /** Logs in to an account through the app's own screens, from the account screen on, and lands on the main screen. */
    public void logIn(String email, String password) throws Exception {
        click("tv_login");
        click("tv_agree");
        type("et_account", email);
        type("et_password", password);
        click("tv_login");
        waitFor(8000, () -> top().getClass().getSimpleName().equals("MainActivity"));
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public void start(Class<? extends Activity> cls, String... extras) throws Exception {
        Intent intent = new Intent(context, cls);
        for (int i = 0; i + 1 < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        if (stack.isEmpty()) open(intent);
        else top().startActivity(intent);
        settleRequests();
    }

    /** A tap, at a person's pace: the app drops taps that come within 500 ms of the last. */
    public void click(String target) throws Exception {
        View view = find(target);
        // a touch lands on the nearest view that takes clicks
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // a disabled view takes no taps
        if (view.isEnabled()) view.performClick();
        else System.out.println("> " + target + " is disabled: the tap does nothing");
        settle(300);
        settleRequests();
    }

    public void type(String id, String text) throws Exception {
        View field = find(id);
        field.requestFocus();
        ((EditText) field).setText(text);
        settleRequests();
    }

    public void back() throws Exception {
        Dialog dialog = topDialog();
        if (dialog != null) dialog.onBackPressed();
        else {
            // the Back key, which a screen may handle in onKeyDown before it means onBackPressed
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settleRequests();
    }

    /**
     * Lets time pass until the app has no request to the backend in flight and, once the backend
     * named it the MQTT broker, is logged in there (at most 10 s each).
     */
    private void settleRequests() throws Exception {
        settle(300);
        waitInRealTime(() -> OkhttpUtil.instance().client.dispatcher().runningCallsCount() == 0);
        settle(100);
        if (!cloudLink.phonesOnline() || OkhttpUtil.instance().client.dispatcher().runningCallsCount() > 0) {
            waitInRealTime(() -> OkhttpUtil.instance().client.dispatcher().runningCallsCount() == 0 && cloudLink.phonesOnline());
            settle(100);
        }
    }

    /** As waitFor for 10 s, with the phone's clock keeping pace with the wall clock: the backend and the broker answer in real time. */
    private void waitInRealTime(BooleanSupplier condition) throws Exception {
        for (long t = 0; t < 10_000 && !condition.getAsBoolean(); t += 50) {
            Thread.sleep(45);
            settle(50);
        }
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
            loadPages(top().getWindow().getDecorView());
        }
    }

    /**
     * The web engine's part, which Robolectric's WebView has not: a page the app asked for ends
     * loading, with the client callbacks a real engine makes.
     */
    private void loadPages(View v) {
        if (v instanceof WebView) {
            WebView web = (WebView) v;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(web.getTag(R.id.webView))) {
                web.setTag(R.id.webView, url);
                if (shadowOf(web).getWebViewClient() != null) {
                    shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
                    shadowOf(web).getWebViewClient().onPageFinished(web, url);
                }
                if (shadowOf(web).getWebChromeClient() != null) shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
                System.out.println("> page loaded: " + url);
            }
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) loadPages(g.getChildAt(i));
        }
    }

    /** The system's permission dialog, opened by the top activity: the user answers as allowPermissions says. */
    private boolean answerPermissionRequest(Intent request) {
        if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction())) return false;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        System.out.println("> the user " + (allowPermissions ? "allows " : "denies ") + String.join(", ", names));
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return true;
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
        throw new IllegalArgumentException("no view with id or text " + target + " on " + top().getClass().getSimpleName() + (roots.size() > 1 ? " or its dialog" : ""));
    }

    /** Whether a view with that id or text is on screen. */
    public boolean shows(String target) {
        try {
            return find(target).isShown();
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public String text(String id) {
        return ((TextView) find(id)).getText().toString();
    }

    public boolean checked(String id) {
        return ((CompoundButton) find(id)).isChecked();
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
        if (v instanceof WebView) {
            String answer = shadowOf((WebView) v).getLastEvaluatedJavascript();
            System.out.println("  WebView" + id + ": page " + shadowOf((WebView) v).getLastLoadedUrl()
                    + (answer != null ? ", last call the app made into it: " + answer : ""));
        }
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || hinted) || !id.isEmpty() && v instanceof CompoundButton) {
            String state = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [checked]" : " [unchecked]") : "";
            TextView t = (TextView) v;
            String text = hinted && t.getText().length() == 0 ? "(hint) " + t.getHint()
                    : new StringBuilder(t.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? t.getTransformationMethod().getTransformation(t.getText(), t) : t.getText()).toString();
            System.out.println("  " + v.getClass().getSimpleName() + id + ": \"" + text + "\"" + state);
        } else if (v instanceof LineChart) {
            LineData data = ((LineChart) v).getData();
            System.out.println("  LineChart" + id + ": " + (data == null ? "no data"
                    : "a line of " + data.getEntryCount() + " points, highest " + Math.round(data.getYMax())));
        } else if (v instanceof ImageView && loadedPicture((ImageView) v) != null) {
            Bitmap picture = loadedPicture((ImageView) v);
            System.out.println("  " + v.getClass().getSimpleName() + id + ": picture " + picture.getWidth() + "x" + picture.getHeight());
        } else if (!id.isEmpty() && v instanceof android.widget.ProgressBar) {
            System.out.println("  " + v.getClass().getSimpleName() + id + ": busy");
        } else if (!id.isEmpty() && !v.isClickable() && v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + id + ": "
                    + context.getResources().getResourceEntryName(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
        } else if (!id.isEmpty() && (v.isClickable() || !(v instanceof ViewGroup))) {
            System.out.println("  " + v.getClass().getSimpleName() + id + (v.isSelected() ? " [selected]" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }

    /** The picture an image view shows when it is not one of the app's resources (a loaded image), else null. */
    public static Bitmap loadedPicture(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1 ? ((BitmapDrawable) d).getBitmap() : null;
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

    /** The uppermost dialog showing over the top screen, or null. */
    private Dialog topDialog() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    // ---- gestures and the phone's parts the main screen's jobs use ----

    /** A long press on the view, or else on its nearest parent that takes long presses. */
    public void longClick(String target) throws Exception {
        View v = find(target);
        while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performLongClick();
        settle(300);
    }

    /** Pulls the content of the view with that id name down and lets go, as a finger does. */
    public void pull(String id) throws Exception {
        View v = find(id);
        float x = v.getWidth() / 2f, y = v.getHeight() / 4f, step = 20 * v.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, x, y + step * 20, 0));
        finishAnimations(v);
        settle(1000);
        settleRequests();
    }

    /**
     * Runs the view animations under root to their end and tells each view so, as drawing the
     * frames meanwhile would (Robolectric draws no frames).
     */
    private static void finishAnimations(View root) throws Exception {
        List<View> views = new ArrayList<>();
        collect(root, View.class, views);
        for (View view : views) {
            Animation animation = view.getAnimation();
            if (animation == null || animation.hasEnded()) continue;
            Transformation frame = new Transformation();
            long now = AnimationUtils.currentAnimationTimeMillis();
            animation.getTransformation(now, frame);
            animation.getTransformation(now + animation.computeDurationHint() + 1, frame);
            Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            ended.invoke(view);
            if (!animation.getFillAfter()) view.clearAnimation();
        }
    }

    /** Turns the index-th wheel of the open dialog (a NumberPicker) to the value, a line at a time as a finger drags it. */
    public void wheel(int index, int value) throws Exception {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(topDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
        NumberPicker wheel = wheels.get(index);
        for (int guard = 0; wheel.getValue() != value && guard < 100_000; guard++) {
            wheel.scrollBy(0, wheel.getValue() < value ? -1 : 1);
        }
        settle(100);
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, into);
        }
    }

    /** Takes a photo with the phone's camera: a JPEG of 1600x1200 pixels in the phone's Pictures folder. */
    public File photo(String name) throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(1600, 1200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random light = new java.util.Random(name.hashCode());
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1600; x++) image.setRGB(x, y, (x * 255 / 1600) << 16 | (y * 255 / 1200) << 8 | light.nextInt(256));
        }
        File file = new File(MediaStoreProvider.picturesDir(), name);
        javax.imageio.ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Takes a photo of the label of the power station with that serial (its serial as a QR code) into the phone's gallery. */
    public File photoOfLabel(String serial) throws Exception {
        File file = new File(MediaStoreProvider.picturesDir(), "label-" + serial + ".png");
        devices.station(serial).photographLabel(file);
        return file;
    }

    /** The web page in the top screen calls the app's JavaScript bridge "android", on the WebView's bridge thread. */
    public void js(String message) throws Exception {
        WebView web = webView();
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        Throwable[] failure = new Throwable[1];
        Thread page = new Thread(() -> {
            try {
                bridge.getClass().getMethod("jsCallPMDWithParams", String.class).invoke(bridge, message);
            } catch (ReflectiveOperationException e) {
                failure[0] = e.getCause() != null ? e.getCause() : e;
            }
        }, "JavaBridge");
        page.start();
        page.join();
        if (failure[0] != null) throw new IllegalStateException("the bridge failed", failure[0]);
        settle(300);
    }

    /** The user taps a link to url in the web page of the top screen. */
    public void link(String url) throws Exception {
        WebView web = webView();
        Uri uri = Uri.parse(url);
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        });
        if (!handled) web.loadUrl(url);
        settle(300);
    }

    /** The WebView on the top screen. */
    public WebView webView() {
        List<WebView> found = new ArrayList<>();
        collect(top().getWindow().getDecorView(), WebView.class, found);
        for (WebView web : found) if (web.isShown()) return web;
        return found.get(0);
    }

    // ---- the device screens' gestures ----

    /** Presses the view and holds it for ms, then lets go, as a finger does. */
    public void hold(String target, long ms) throws Exception {
        View v = find(target);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        settle(ms);
        long up = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, up, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        settle(300);
    }

    /** Drags the thumb of the seek bar with that id name to the value, and lets go. */
    public void seek(String id, int value) throws Exception {
        SeekBar bar = (SeekBar) find(id);
        float left = bar.getPaddingLeft(), width = bar.getWidth() - left - bar.getPaddingRight();
        float from = left + width * (bar.getProgress() - bar.getMin()) / (bar.getMax() - bar.getMin());
        float to = left + width * (value - bar.getMin()) / (bar.getMax() - bar.getMin());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 30L * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 330, MotionEvent.ACTION_UP, to, y, 0));
        settle(300);
    }

    /**
     * RxJava's scheduler for the app's timers (its computation threads) on the phone: a thread of
     * its own, going by the phone's clock as the loopers do.
     */
    private static final class PhoneClockScheduler extends Scheduler {
        private final Scheduler thread;

        PhoneClockScheduler(Looper looper) {
            thread = AndroidSchedulers.from(looper);
        }

        @Override
        public long now(TimeUnit unit) {
            return unit.convert(SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        }

        @Override
        public Worker createWorker() {
            Worker worker = thread.createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public long now(TimeUnit unit) {
                    return PhoneClockScheduler.this.now(unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
