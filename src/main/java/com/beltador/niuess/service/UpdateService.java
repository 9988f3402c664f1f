/*
 * Downloads an APK into the app's external files directory and then opens the system installer for
 * it. onStartCommand reads the URL, file name, expected size and update type from the intent
 * extras. If a large enough file is already there, it is installed at once; otherwise a background
 * thread streams the download and broadcasts progress, and also updates a notification unless
 * updateType is 1. Both paths set updateFile and send HANDLER_LABEL to the handler, which calls
 * installAPK on the thread the service was created on; installAPK then cancels the notification
 * and stops the service.
 */
package com.beltador.niuess.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.beltador.niuess.R;
import com.beltador.niuess.util.LoggUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    private String updateFile;
    /**
     * Message code the handler checks for. Both the already-downloaded path and the download
     * thread send it once updateFile is set.
     */
    private static int HANDLER_LABEL = 0;
    private final int NEW_MESSAGE_ID = 0;
    private static final String MESSAGES_CHANNEL = "messages";
    /**
     * A value of 1 turns the notification off: notificationManager and builder stay null, and
     * every notify call is guarded by the same check.
     */
    private int updateType;
    public static String FILTER_ACTION = "com.beltador.niuess.service";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private String appName; //下载完成的文件的名字
    private String appUrl;
    private HttpURLConnection connection;
    /**
     * Expected size in bytes from the extras. It is the minimum size for reusing an existing file
     * and the divisor of the progress percentage.
     */
    private long apkSize;

    /**
     * Created while the service object is built, so it uses that thread's looper, the main thread
     * for a service. This moves installAPK off the download thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == HANDLER_LABEL) {
                // No install happens while updateFile is null or empty.
                if (!TextUtils.isEmpty(updateFile)) {
                    installAPK();
                }
            }
            return false;
        }
    });

    private void installAPK() {
        try {
            // The chmod and the File below both point at <externalFilesDir>/<appName>.apk, the
            // same path the download writes to.
            setPermission(getApplicationContext().getExternalFilesDir(null).getPath() + File.separator + appName + ".apk");
            File dir = new File(getApplicationContext().getExternalFilesDir(null).getPath());
            File file = new File(dir, appName + ".apk");

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                apkUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                Log.e(TAG, "installAPK: " + apkUri);
            } else {
                apkUri = Uri.parse("file://" + updateFile);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK, set above, is needed because the activity is started from a
            // Service context rather than an Activity.
            startActivity(intent);
            // 静默更新时未创建通知
            if (notificationManager != null) {
                notificationManager.cancel(NEW_MESSAGE_ID);
            }
            // The service stops after handing off to the installer. An exception above is only
            // printed, and the service keeps running.
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives on a restart without extras, so there is nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Bundle bundle = intent.getExtras();
        appUrl = bundle.getString("FileSrc");
        appName = bundle.getString("AppName");
        apkSize = bundle.getLong("apkSize");
        updateType = bundle.getInt("updateType");
        File apkDir = new File(getApplicationContext().getExternalFilesDir(null).getPath());
        // Drops names whose canonical path is not strictly inside the directory. For example,
        // AppName "../x" resolves beside the directory, so the request is rejected.
        if (!isInsideDir(apkDir, new File(apkDir, appName + ".apk"))) {
            Log.e(TAG, "AppName not usable as file name: " + appName);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        if (fileIsExists()) {
            File file = new File(new File(getApplicationContext().getExternalFilesDir(null).getPath()), appName + ".apk");
            updateFile = file.getAbsolutePath();
            Log.e(TAG, "下载路径:" + updateFile);
            handler.sendEmptyMessage(HANDLER_LABEL);
        } else {
            // The return value, always 0, is ignored here; the download goes on in its own thread
            // after this returns.
            downloadUpdateFile(appUrl);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The added separator stops a
     * sibling such as "files2" from matching the base "files". An I/O error counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Starts chmod 777 on the path as a separate process. The call neither waits for it nor checks
     * its exit code, so installAPK may launch the intent before the mode changes.
     */
    private void setPermission(String absolutePath) {
        String[] command = {"chmod", "777", absolutePath};
        //命令执行者
        Runtime runtime = Runtime.getRuntime();
        try {
            //直接调用Linux的命令，对文件设置777权限
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除目录下的所有文件
     *
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the method stops attempting to delete and returns "false".
     */
    private static boolean deleteDir(File dir) {
        // A plain file skips the loop and is deleted directly. A directory is emptied depth-first
        // and then removed, so dir itself is deleted as well.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return dir.delete();
    }

    /**
     * Reuse check. Only the first entry from dir.list() is examined, and that order is
     * unspecified, so with several files the result depends on which one comes first.
     */
    private boolean fileIsExists() {        //判断文件是否存在
        File dir = new File(getApplicationContext().getExternalFilesDir(null).getPath());
        String path = "";
        if (dir.isDirectory() && dir.exists()) {
            //文件夹存在
            String[] children = dir.list();
            if (children.length > 0) {
                path = new File(dir, children[0]).getAbsolutePath();
                File file = new File(path);
                if (file.exists()) {
                    long size = file.length();
                    // A file shorter than apkSize is treated as partial and deleted; for example,
                    // 3,000,000 bytes against an apkSize of 5,000,000. With an apkSize of 0, no
                    // file counts as too short.
                    if (size < apkSize) {
                        deleteDir(file);
                        path = "";
                    }
                }
                LoggUtil.e("path===" + path);
                // Matches when appName appears anywhere in the absolute path, not only in the file
                // name.
                if (!TextUtils.isEmpty(path) && path.contains(appName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int downloadUpdateFile(String downloadURL) {
        try {
            if (updateType != 1) {
                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                createMessageNotificationChannel();
                builder = new NotificationCompat.Builder(this, MESSAGES_CHANNEL);
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("正在下载")
                        .setContentText("正在更新APP")
                        .setAutoCancel(true)
                        .setOnlyAlertOnce(true);
            }
            // Replaces the calling thread's StrictMode policy with one that permits everything.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            new Thread(() -> {
                BufferedInputStream bis = null;
                BufferedOutputStream bos = null;
                try {
                    // 创建一个URL对象
                    URL url = new URL(downloadURL);

                    // 创建一个HTTP连接
                    connection = (HttpURLConnection) url.openConnection();
                    // 使用GET方法获取下载链接
                    connection.setRequestMethod("GET");

                    // Sets a 50-second read timeout; no connect timeout is set here.
                    connection.setReadTimeout(50000);
                    // 不使用压缩传输
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    // 连接会话
                    connection.connect();

                    // 判断请求是否成功
                    if (connection.getResponseCode() == 200) {
                        // 已下载的字节数
                        int total_length = 0;
                        InputStream is = connection.getInputStream();
                        bis = new BufferedInputStream(is);
                        String path = getApplicationContext().getExternalFilesDir(null).getPath();

                        File dir = new File(path);
                        // Deletes the whole external files directory, including any older APK,
                        // then recreates it, so only the new file remains there.
                        deleteDir(dir);
                        // 如果目录不存在，那就建立这个目录
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        // 创建一个Apk的文件对象
                        File file = new File(dir, appName + ".apk");
                        // 如果文件不存在，那就建立一个新文件
                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        // 判断SD卡是否可用
                        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Toast.makeText(this, "SD卡不可用~", Toast.LENGTH_SHORT).show();
                        }

                        FileOutputStream fos = new FileOutputStream(file);
                        bos = new BufferedOutputStream(fos);
                        // 创建一个缓冲区
                        byte[] buffer = new byte[1024 * 8];
                        // 每次读取的长度，如果为-1，代表全部读取完毕
                        int len = 0;
                        Intent intent = new Intent();
                        // 使用一个while循环，不停读取，读取到buffer中
                        while ((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                            total_length += len;
                            // Progress is reported for each chunk of up to 8 KB, and only when the
                            // size is known. For example, 4,000,000 of 8,000,000 bytes gives (4e6
                            // / 8e6) * 100 = 50. The result is not capped, so a body longer than
                            // apkSize reports more than 100.
                            if (apkSize > 0) {
                                int pro1 = (int) ((((float) total_length) / apkSize) * 100);
                                intent.putExtra("progress", pro1);
                                intent.setAction(FILTER_ACTION);
                                // The same Intent object is reused for every broadcast; its
                                // "progress" extra is overwritten each time.
                                this.sendBroadcast(intent);
                                if (updateType != 1) {
                                    builder.setProgress(100, pro1, false);
                                    builder.setContentText("下载" + pro1 + "%");
                                    notificationManager.notify(NEW_MESSAGE_ID, builder.build());
                                }
                            }
                        }
                        if (updateType != 1) {
                            builder.setStyle(new NotificationCompat.BigTextStyle().
                                    bigText("下载完成,点击安装"));
                            notificationManager.notify(NEW_MESSAGE_ID, builder.build());
                        }
                        // Set only after the read loop ends. The message that follows makes the
                        // handler's thread run installAPK.
                        updateFile = file.getAbsolutePath();
                        Log.e(TAG, "下载路径:" + updateFile);
                        handler.sendEmptyMessage(HANDLER_LABEL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any failure the partial file is removed and the notification cleared. The
                    // toast is posted through the handler because a Toast needs a looper thread,
                    // and then the service stops.
                    new File(getApplicationContext().getExternalFilesDir(null), appName + ".apk").delete();
                    if (notificationManager != null) {
                        notificationManager.cancel(NEW_MESSAGE_ID);
                    }
                    handler.post(() -> Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show());
                    stopSelf();
                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (bos != null) {
                            // Closing bos flushes its last buffered bytes to the file.
                            bos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always 0. Failures inside the thread are handled by its own catch, not reported through
        // this value.
        return 0;
    }


    private void createMessageNotificationChannel() {
        // Channels exist only from API 26. Below that nothing is created, and the manager obtained
        // in downloadUpdateFile is used as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel(MESSAGES_CHANNEL, name, NotificationManager.IMPORTANCE_HIGH);
            notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
