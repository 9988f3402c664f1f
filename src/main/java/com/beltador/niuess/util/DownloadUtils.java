/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * finishes. The constructor clears the app's Downloads folder, enqueues the request and registers
 * a receiver for completion and notification-click broadcasts. setDownloadCallback must follow: it
 * supplies the callback and starts a 100 ms progress poller and a one-shot 500 ms failure check on
 * a main-looper handler shared by all instances. On success, checkStatus stops polling,
 * unregisters the receiver and starts the install on a background thread.
 */
package com.beltador.niuess.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.beltador.niuess.R;

import java.io.File;

public class DownloadUtils {
    private Context mContext;
    private DownloadManager downloadManager;
    private  static Handler downLoadHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 until enqueue succeeds; every query, remove and broadcast check filters on this id.
     */
    private long downloadId;
    private String pathstr;
    private String name;

    public DownloadUtils(Context context, String url, String name) {
        this.mContext = context;
        this.name = name;
        downloadAPK(url, name);
    }

    private void  downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
//设置通知栏可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(mContext.getString(R.string.app_update));
        request.setDescription(mContext.getString(R.string.upgrade_download));//app的下载介绍
        request.setVisibleInDownloadsUi (true);
        deleteDir(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
        File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if(file.exists()){
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));
        pathstr = file.getAbsolutePath();
        if (downloadManager == null) {
            downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
//存放下载的id，便于后续查找
        if(downloadManager != null){
            downloadId = downloadManager.enqueue(request);
        }

//注册广播接收者，监听下载状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        mContext.registerReceiver(receiver, filter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager downloadManager = DownloadUtils.this.downloadManager;
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                // Completions for other ids return here without a status check; a notification
                // click skips this block and always reaches checkStatus.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
                boolean exists = c != null && c.moveToFirst();
                if (c != null) {
                    c.close();
                }
                // A missing row means the entry was removed before completing, so it is reported
                // as a cancel; checkStatus then finds no row and only closes its cursor.
                if (!exists) {
                    callback.onDownCancel();
                }
            }
            checkStatus();
        }
    };

    /**
     * Depth-first delete that returns false at the first entry it cannot remove and leaves the
     * rest; a plain file is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Running, pending and paused states only close the cursor, so another broadcast or reInstall
     * has to call this again to act on the final status.
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
//设置要查询的id
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
//判断游标是否到头
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
//下载暂停
                case DownloadManager.STATUS_PAUSED:
//下载延迟
                case DownloadManager.STATUS_PENDING:
//正在下载
                case DownloadManager.STATUS_RUNNING:
                    cursor.close();
                    break;
//下载完成
                case DownloadManager.STATUS_SUCCESSFUL:
                    callback.onDownFinsh();
                    stopQuery();
                    // Wrapped because reInstall or a second broadcast can reach this branch after
                    // the receiver is already unregistered, which throws IllegalArgumentException.
                    try {
                        mContext.unregisterReceiver(receiver);
                    } catch (IllegalArgumentException ignored) {
                    }
                 // The background thread closes the cursor after installAPK, so this branch must
                 // not close it first.
                 new Thread(() -> {
                     try {
                         installAPK();
                     } finally {
                         cursor.close();
                     }
                 }).start();
                    break;
//下载失败
                case DownloadManager.STATUS_FAILED:
                    Toast.makeText(mContext, "更新失败", Toast.LENGTH_SHORT).show();
                    cursor.close();
                    mContext.unregisterReceiver(receiver);
                    break;
                default:
                    break;
            }
        } else {
            cursor.close();
        }
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse as an APK. sourceDir and
     * publicSourceDir are pointed at the archive so loadLabel reads from it. The method returns
     * true in every case.
     */
    public static boolean getApkIcon(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            //凭借appinfo获取应用名称
            String appName = appInfo.loadLabel(pm).toString();

            String packageName= appInfo.packageName;
        }
        return true;
    }
    private void installAPK() {
        setPermission(pathstr);
        Intent intent = new Intent(Intent.ACTION_VIEW);
// 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(downloadManager.getUriForDownloadedFile(downloadId), "application/vnd.android.package-archive");
        new File(pathstr);
        mContext.startActivity(intent);
    }

    /**
     * The first call removes write access for everyone, the second restores it for the owner only,
     * and the third grants read to all. Reversing the first two would strip the owner's write
     * access.
     */
    private void setPermission(String absolutePath) {
        File file = new File(absolutePath);
        file.setWritable(false, false);
        file.setWritable(true, true);
        file.setReadable(true, false);
    }

    public void reInstall() {
        checkStatus();
    }

    private DownloadCallback callback;
    /**
     * Call this after construction and before any broadcast arrives, since the receiver and both
     * runnables use the callback without a null check; both runnables first run 500 ms later.
     */
    public void setDownloadCallback(DownloadCallback callback){
        this.callback = callback;
        mQueryProgressRunnable = new QueryRunnable();
        downLoadHandler.postDelayed(mQueryProgressRunnable, 500);
        downLoadHandler.postDelayed(new QueryDownloadResultRunnable(), 500);
    }
    /**
     * Returns false when the download row is missing and true when it exists, and reports progress
     * only once the total is positive. For example, 5,242,880 of 20,971,520 bytes gives 0.25.
     */
    private boolean queryState() {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));

        if (c == null) {
            return false;
        } else {
            if (!c.moveToFirst()) {
                if (!c.isClosed()) {
                    c.close();
                }
                return false;
            }

            int mDownload_so_far = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int mDownload_all = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

            if (!c.isClosed()) {
                c.close();
            }

            if (mDownload_all > 0) {
                float present = (float) mDownload_so_far / (float) mDownload_all;
                callback.onDownloading(present);
            }
            return true;
        }
    }

    public void remove(){
        downloadManager.remove(downloadId);
    }
    public void clearCurrentTask(long downloadId) {
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dm.remove(downloadId);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
    }
    private void stopQuery() {
        if (mQueryProgressRunnable != null) {
            downLoadHandler.removeCallbacks(mQueryProgressRunnable);
        }
        downLoadHandler.removeMessages(0);
    }

    private QueryRunnable mQueryProgressRunnable;
    private class QueryRunnable implements Runnable {
        @Override
        public void run() {
            // Reschedules itself every 100 ms only while the row exists, so polling ends once the
            // download is removed or stopQuery drops it.
            if (queryState()) {
                downLoadHandler.postDelayed(mQueryProgressRunnable, 100);
            }
        }
    }

    private class QueryDownloadResultRunnable implements Runnable {
        @Override
        public void run() {
            // Runs once: if the row is already gone 500 ms after the callback is set, it removes
            // the entry, reports failure and stops polling.
            if (!queryState()) {
                downloadManager.remove(downloadId);
                callback.onDownloadFail();
                stopQuery();
            }
        }
    }
    /**
     * onDownloading receives the fraction done, from 0 to 1. onDownFinsh follows a successful
     * status, onDownCancel a completion with no row, and onDownloadFail an early missing row.
     */
    public interface DownloadCallback {
        void onDownFinsh();
        void onDownCancel();
        void onDownloading(float i);
        void onDownloadFail();
    }
}
