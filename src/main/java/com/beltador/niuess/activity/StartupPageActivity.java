/*
 * Splash screen that decides where the app starts. onCreate sets a white status bar and clears the
 * saved token when the forgot-password flag is set. It then starts push only if the agreement flag
 * is stored, and schedules a jump two seconds later. The jump reads the token when it fires: an
 * empty token leads to AccountActivity, any other to MainActivity, and the splash finishes.
 * onDestroy drops a jump that is still pending.
 */
package com.beltador.niuess.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.beltador.niuess.R;
import com.beltador.niuess.dialog.AccountFirstTipsDialog;
import com.beltador.niuess.util.ShareUtils;
import com.beltador.niuess.util.ToolUtils;

/**
 * @description 欢迎说明界面
 */
public class StartupPageActivity extends AppCompatActivity {
    private AccountFirstTipsDialog accountFirstTipsDialog;
    /**
     * Handler bound to the looper of the thread that creates the activity; the delayed jump is
     * posted here so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_page);
        statusColor();

        // Clearing happens before the jump is scheduled, so with this flag set the jump then finds
        // no token and opens AccountActivity.
        boolean isForgetPassword = ShareUtils.getBoolean("IS_FORGET_PASSWORD", false);
        if (isForgetPassword) {
            clearToken();
        }

        showAccountFirstTipsDialog();
    }

    private void showAccountFirstTipsDialog() {
        // Push starts only once the user has agreed; until then MainActivity's notice asks first.
        if (ShareUtils.getBoolean("IS_AGREEMENT", false)) {
            ToolUtils.initJPush();
        }
        // A 2000 ms delay; the token is read only when the runnable fires, not at scheduling time.
        handler.postDelayed(this::jumpFunctionPage, 2000);
    }

    private void clearToken() {
        ShareUtils.deleShare(this, "IS_FORGET_PASSWORD");
        ShareUtils.deleShare(this, "TOKEN");
        ShareUtils.deleShare(this, "REFRESH_TOKEN");
    }

    private void jumpFunctionPage() {
        String token = ShareUtils.getString("TOKEN", "");
        if (TextUtils.isEmpty(token)) {
            jumpActivity(AccountActivity.class);
        } else {
            jumpActivity(MainActivity.class);
        }
        finish();
    }

    private void statusColor() {
        final Window window = getWindow();
        // Dark status bar icons suited to the white bar, with the content laid out behind the
        // status bar.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    private void jumpActivity(Class<?> clas) {
        Intent intent = new Intent(this, clas);
        // CLEAR_TOP reuses an instance of the target already in the task and closes the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a splash that is closed early never
        // opens another screen after it is gone.
        handler.removeCallbacksAndMessages(null);
        if (null != accountFirstTipsDialog && accountFirstTipsDialog.isShowing()) {
            accountFirstTipsDialog.dismiss();
        }
    }
}
