/*
 * Hosts the app's bottom navigation and, on every start, asks the server for the latest app
 * version to decide whether to show an update dialog. initView sends a user with no stored token
 * to the login screen; otherwise it wires the navigation controller to the bottom bar. initData
 * registers two receivers: one for download progress broadcast by UpdateService, and one for
 * connectivity changes. Both are unregistered in onDestroy. onStart registers this activity as an
 * HttpTools callback and posts the version query. onSuccess stores the reply's fields, and
 * compareVersion combines them with the saved cancel state to decide whether the dialog appears.
 */
package com.beltador.niuess.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.beltador.niuess.R;
import com.beltador.niuess.base.BaseActivity;
import com.beltador.niuess.bean.AppUpdateVersion;
import com.beltador.niuess.databinding.ActivityMainBinding;
import com.beltador.niuess.dialog.PermissionFirstTipsBottomDialog;
import com.beltador.niuess.fragment.WebViewFragment;
import com.beltador.niuess.http.HttpTools;
import com.beltador.niuess.http.netstatus.NetBroadcastReceiver;
import com.beltador.niuess.interfaces.PermissionAgreementListener;
import com.beltador.niuess.service.UpdateService;
import com.beltador.niuess.util.ActivityUtil;
import com.beltador.niuess.util.Constact;
import com.beltador.niuess.util.LoggUtil;
import com.beltador.niuess.util.NetUtil;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;
import com.beltador.niuess.view.DialogCommon;
import com.beltador.niuess.view.MyProgressBar;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainActivity extends BaseActivity<ActivityMainBinding> implements HttpTools.HttpListenerCallback {

    private NavController navController;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 until the first
     * press.
     */
    private long currentTime;
    private PermissionFirstTipsBottomDialog permissionFirstTipsBottomDialog;
    private NetBroadcastReceiver netBroadcastReceiver;
    private BroadcastReceiver receiver;
    /**
     * Holds the APK address from the version reply; it is passed to UpdateService as FileSrc.
     */
    private String appName;
    private long apkSize;
    private TextView update,cancel;
    /**
     * Upgrade type from the server. compareVersion forces it to 1 when the installed version is
     * below the compatible version, and a value of 2 makes the dialog close as soon as the
     * download starts.
     */
    private int updateType;
    private MyProgressBar progressBar;
    private DialogCommon updateDialog;
    private TextView updateTip;
    private String versionName;
    private String appCompatibleVersion;
    /**
     * Result of ToolUtils.compareVersion. Only -1 can lead to the update dialog, and the value is
     * also handed to the navigation graph when the mine tab is tapped.
     */
    private int upgradeFlag;
    /**
     * Number of days to wait, after the user cancels, before the dialog is shown again for the
     * same server version.
     */
    private int popupRate;

    /**
     * Cancel saves the offered version, the click time and a cancel flag, which compareVersion
     * later reads to delay the next prompt. Update starts the download service; for type 2 the
     * dialog closes, otherwise it stays open so the receiver can show progress in it.
     */
    private View.OnClickListener listener = v -> {
        switch (v.getId()) {
            case R.id.cancel://取消升级
                ToolUtils.dismissDialog(updateDialog);
                ShareUtils.putString("SERVICE_APP_VER",versionName);
                ShareUtils.putLong("CLICK_TIME",System.currentTimeMillis());
                ShareUtils.putInt("IS_CANCEL", 1);
                break;
            case R.id.update://立即升级
                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("FileSrc", appName);
                intent.putExtra("AppName", versionName);
                intent.putExtra("apkSize", apkSize);
                intent.putExtra("updateType", updateType);
                startService(intent);
                if (updateType == 2) {
                    ToolUtils.dismissDialog(updateDialog);
                }
                break;

            default:
                break;
        }
    };

    @Override
    protected void initData() {
        // Any progress broadcast switches the dialog into progress mode by hiding both buttons. A
        // broadcast without the extra reads as 0, and the dialog is dismissed once progress
        // reaches 100.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int progress = intent.getIntExtra("progress", 0);
                progressBar.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                if (progress == 100) {
                    ToolUtils.dismissDialog(updateDialog);
                }
                progressBar.setProgress(progress);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpdateService.FILTER_ACTION);
        registerReceiver(receiver, filter);
        // Creates the dialog views that the progress receiver and compareVersion write to; these
        // fields are null until this runs.
        initUpdateDialog();
        register();

    }

    /**
     * Seeds NetUtil.isConnected with the current state, so the value is correct before the
     * receiver's first broadcast. An existing receiver instance is reused rather than recreated.
     */
    private void register() {
        boolean isConnected = NetUtil.isConnected(this);
        NetUtil.isConnected = isConnected;
        if (netBroadcastReceiver == null) {
            netBroadcastReceiver = new NetBroadcastReceiver();
        }
        registerReceiver(netBroadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void unregister() {
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Registering here lets onSuccess receive the version reply posted below. A FROM value of
     * MINE_ACTIVITY selects the mine tab once, and the key is deleted so later starts do not
     * switch tabs again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        instance.addHttpListenerCallback(this);
        String from = ShareUtils.getString("FROM", "");
        if (!TextUtils.isEmpty(from)) {
            if ("MINE_ACTIVITY".equals(from)) {
                binding.navView.setSelectedItemId(R.id.tab_mine);
                ShareUtils.deleShare(context, "FROM");
            }
        }
        checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance.removeHttpListenerCallback(this);
        unregister();
    }

    @Override
    protected void hasNet(boolean has) {
        super.hasNet(has);
        LoggUtil.e("has===是否有网"+has);
    }

    /**
     * Sends the package name and type 1; the reply is matched by this same URL in onSuccess.
     */
    private void checkVersion() {
        String pkName = getPackageName();
        Map<String, Object> map = new HashMap<>();
        map.put("appName", pkName);
        map.put("type", "1");
        instance.post("/market/appVersion/getVersion", map);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab saved in onSaveInstanceState, falling back to the device tab when no
        // value was saved.
        binding.navView.setSelectedItemId(savedInstanceState.getInt("SELECT_ID", R.id.tab_device));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SELECT_ID", binding.navView.getSelectedItemId());
    }

    @Override
    protected void initView() {
        // A null tint list keeps the menu icons in their own colours.
        binding.navView.setItemIconTintList(null);
        String token = ShareUtils.getString("TOKEN", "");
        LoggUtil.e("TOKEN===="+(TextUtils.isEmpty(token) ? "empty" : "present"));
        // With no token the activity leaves the ActivityUtil stack and finishes, so initFragment
        // never runs and navController stays null on this path.
        if(TextUtils.isEmpty(token)){
            ActivityUtil.getInstance().removeActivity(this);
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            initFragment();
        }
        // Before each tap on the mine tab, adds the current upgradeFlag to the graph as a default
        // argument. Returning false lets the normal tab selection continue.
        binding.navView.getMenu().findItem(R.id.tab_mine).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                NavGraph graph = navController.getGraph();
                NavArgument argument = new NavArgument.Builder()
                        .setDefaultValue(upgradeFlag)
                        .build();
                graph.addArgument("upgradeFlag",argument);

                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void initFragment() {
        navController =
                Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(binding.navView, navController);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back behaviour never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backPressed() {
        // On the find tab, the first child fragment of the nav host is cast to WebViewFragment and
        // handles the back press. requireNonNull throws if there is no current destination or no
        // host fragment.
        if (Objects.requireNonNull(navController.getCurrentDestination()).getId() == R.id.tab_find) {
            NavHostFragment fragmentById = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            WebViewFragment webViewFragment = (WebViewFragment) Objects.requireNonNull(fragmentById).getChildFragmentManager().getFragments().get(0);
            webViewFragment.onBackPressed(true);
        } else {
            outLogin();
        }
    }


    /**
     * 两次按返回键退出应用
     */
    public void outLogin() {
        // Example: with currentTime at 0, a press at 10000 shows the toast and stores 10000. A
        // press at 11500 gives a gap of 1500, which is not over 2000, so the app exits. A press at
        // 12500 instead would show the toast again.
        if (System.currentTimeMillis() - currentTime > 2000) {
            ToolUtils.shortToast(getString(R.string.common_tip_exit));
            currentTime = System.currentTimeMillis();
        } else {
            ActivityUtil.getInstance().exitSystem();
        }
    }

    /**
     * The dialog is built once and reused. Each call resets it to button mode, with the progress
     * bar hidden and at 0 and the update button visible, so a later prompt never shows a stale
     * download state.
     */
    private void initUpdateDialog() {
        View inflate;
        if (updateDialog == null) {
            inflate = LayoutInflater.from(this).inflate(R.layout.dialog_update, null, false);
            updateDialog = new DialogCommon(this, inflate);
        } else {
            inflate = updateDialog.getView();
        }
        update = inflate.findViewById(R.id.update);
        cancel = inflate.findViewById(R.id.cancel);
        updateTip = inflate.findViewById(R.id.updateTip);
        progressBar = inflate.findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        update.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        update.setBackground(ToolUtils.getGradientDrawable(Constact.RADIUS_20F, "#4FAB7D"));
        // The dialog cannot be dismissed from outside, so the user must choose one of the two
        // buttons.
        updateDialog.setCancel(false);
    }

    @Override
    public void refresh(String url) {

    }

    @Override
    public void onError(String url, Call call, IOException e) {

    }

    /**
     * Replies for every URL posted through HttpTools arrive here; only the version query is
     * handled. The fields are set before compareVersion because it reads appCompatibleVersion,
     * updateType and popupRate.
     */
    @Override
    public void onSuccess(String url, String baseResponse) {
        if (url.contains("/market/appVersion/getVersion") && !TextUtils.isEmpty(baseResponse)) {
            Log.e("AAAAA",baseResponse);
            //封装返回
            AppUpdateVersion appUpdateVersion = ToolUtils.toObject(baseResponse,
                    AppUpdateVersion.class);
            // A code of 0 marks a successful reply; any other code leaves the previous state
            // untouched.
            if (appUpdateVersion.getCode() == 0) {
                AppUpdateVersion.Result data =
                        appUpdateVersion.getData();
                appName = data.getAddrApk();
                apkSize = data.getSizeApk();
                updateType = data.getUpgradeType();
                popupRate = data.getPopupRate();
                updateTip.setText(data.getUpgradeTips());
                versionName = data.getAppVersion();
                appCompatibleVersion = data.getAppCompatibleVersion();
                compareVersion(data.getAppVersion());
            }
        } else {
            Log.i("AAAAAA===",baseResponse);
        }
    }

    @Override
    public void onFail(String url, int code, String baseResponse) {
        Log.i("url===",url);
    }




    private void compareVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        String versionName = ToolUtils.getVersionName(this);

        if(!TextUtils.isEmpty(versionName)){
            // Drops any suffix after an underscore, so that, for example, 1.2.3_debug is compared
            // as 1.2.3.
            if(versionName.contains("_")){
                String[] split = versionName.split("_");
                if(split.length>0){
                    versionName = split[0];
                }
            }
        }
        upgradeFlag = ToolUtils.compareVersion(versionName, version);
        // Versions become integers by removing the dots. For example, installed 1.2.3 becomes 123
        // and a compatible version of 1.3.0 becomes 130; since 123 is less than 130, updateType is
        // forced to 1.
        int versionCode = Integer.parseInt(versionName.replace(".",""));
        // -1 means no compatible version was given, so no installed version counts as below it.
        int compatibleVersion = -1;
        if(!TextUtils.isEmpty(appCompatibleVersion)){
            compatibleVersion = Integer.parseInt(appCompatibleVersion.replace(".",""));
        }
        //首先判断更新兼容版本（app_compatible_version）大于用户版本，强制更新
        if(versionCode<compatibleVersion){
            updateType=1;
        }
        // Cancel starts out visible and is hidden below only when the update is forced.
        cancel.setVisibility(View.VISIBLE);
        // The dialog is considered only when the server version is newer (flag -1) and the type is
        // 1 or 2.
        if (upgradeFlag == -1&& (updateType==1|| updateType==2)) {
            //已有过被点过取消，且服务端版本信息没有变化，则根据popupRate判断是否提醒
            if( updateType!=1 && versionCode>=compatibleVersion){
                if(updateType==2){
                    cancel.setVisibility(View.VISIBLE);
                }
            }else{
                cancel.setVisibility(View.GONE);
            }
            if(updateType!=1){
                // For an optional update, a previous cancel delays the prompt only if the server
                // still offers the version that was cancelled.
                int isCancel = ShareUtils.getInt("IS_CANCEL", 0);
                if (isCancel != 0) {
                    String oldAppVer = ShareUtils.getString("SERVICE_APP_VER", "");
                    long clickTime = ShareUtils.getLong("CLICK_TIME", 0);
                    if(oldAppVer.equals(version)){
                        // Example: if cancel was clicked at time T and popupRate is 3, the dialog
                        // reappears once the current time is at least T plus 259200000 ms, i.e.
                        // three days.
                        long times = clickTime+(popupRate*24L*60*60*1000);
                        long newTimes = new Date().getTime();
                        if(newTimes-times>=0){
                            initUpdateDialog();
                            ToolUtils.showDialog(this, updateDialog);
                        }
                    }else{
                        initUpdateDialog();
                        ToolUtils.showDialog(this, updateDialog);
                    }

                } else {
                    initUpdateDialog();
                    ToolUtils.showDialog(this, updateDialog);
                }
            }else{
                initUpdateDialog();
                ToolUtils.showDialog(this, updateDialog);
            }
        }
    }

    /**
     * Runs on every resume until the agreement flag is saved. The guard stops a second dialog from
     * stacking on one already showing.
     */
    private void showPermissionFirstTipsDialog() {
        if (permissionFirstTipsBottomDialog != null && permissionFirstTipsBottomDialog.isShowing()) {
            return;
        }
        boolean isAgreeAgreement = ShareUtils.getBoolean("IS_AGREEMENT", false);

        if (!isAgreeAgreement) {
            permissionFirstTipsBottomDialog = new PermissionFirstTipsBottomDialog(this);
            permissionFirstTipsBottomDialog.setOnAgreementAgreeListener(new PermissionAgreementListener() {
                @Override
                public void onPermissionAgree() {
                    //同意之后的操作
                    ToolUtils.initTools(getApplication());
                    ShareUtils.putBoolean("IS_AGREEMENT", true);
                }

                @Override
                public void onPermissionCancel() {
                    //取消
                    ActivityUtil.getInstance().exit();
                }
            });
            // Back and outside taps are disabled, so the user must agree or cancel.
            permissionFirstTipsBottomDialog.setCancelable(false);
            permissionFirstTipsBottomDialog.setCanceledOnTouchOutside(false);
            permissionFirstTipsBottomDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showPermissionFirstTipsDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Performs a blocking OkHttp call, so it cannot run on the Android main thread. It returns the
     * raw response text, or an empty string if the request throws IOException.
     */
    private synchronized String getNewToken() {
        String result = "";
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("client_id", "ff");
        builder.add("grant_type", "refresh_token");
        builder.add("tid", "-1");
        builder.add("scope", "address phone openid email profile");
        builder.add("refresh_token", ShareUtils.getString("REFRESH_TOKEN",""));

        RequestBody body = builder.build();
        Request request = new Request.Builder().url(ToolUtils.getHost("/auth/oauth2/token")).addHeader("Content-Type", "application/json").post(body).build();
        Call call = new OkHttpClient().newCall(request);
        try {
            Response response = call.execute();
            result = response.body().string();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return result;
    }


}
