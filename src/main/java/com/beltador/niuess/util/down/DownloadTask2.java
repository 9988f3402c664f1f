/*
 * Downloads a list of files one after another on a new thread into the directory from
 * ToolUtils.filePath, replacing any existing file with the same name. Progress is a percentage of
 * the caller-supplied total size, accumulated across files. Completion is reported once, after the
 * last file reaches end of stream. Any error stops the whole batch. cancel sets a volatile flag
 * that is checked before each file and after each chunk.
 */
package com.beltador.niuess.util.down;

import android.app.Application;

import com.beltador.niuess.base.BaseApplication;
import com.beltador.niuess.util.ToolUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * @description 下载任务2
 */
public class DownloadTask2 {

    private final Application mApplication;
    private final List<DownloadFile> mDownloadFiles;
    private final DownloadListener2 mListener;
    /**
     * Total bytes of the whole batch, used as the progress denominator; zero makes the float
     * division yield Infinity or NaN rather than throw.
     */
    private final long mSize;

    public DownloadTask2(Application application, List<DownloadFile> downloadFiles, long downloadSize, DownloadListener2 listener) {
        this.mApplication = application;
        this.mDownloadFiles = downloadFiles;
        this.mListener = listener;
        this.mSize = downloadSize;
    }

    /**
     * Bytes of the files already finished; only the download thread updates it.
     */
    private long mDownloadedSize;
    private volatile boolean mCancelDownload;

    private final Runnable mDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // Once cancelled, the loop exits before opening the next file.
                for (int listIndex = 0; listIndex < mDownloadFiles.size() && !mCancelDownload; listIndex++) {
                    DownloadFile downloadFile = mDownloadFiles.get(listIndex);

                    URL url = new URL(downloadFile.getUrl());
                    // Reassigned for each file, so the finally block only disconnects the latest
                    // connection.
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    inputStream = conn.getInputStream();

                    String parentPath = ToolUtils.filePath(BaseApplication.getContext());
                    File dir = new File(parentPath);
                    if (!dir.exists()) {
                        // mkdir creates only the last path level; on failure the batch aborts, and
                        // the finally block still closes the open input stream.
                        boolean bool = dir.mkdir();
                        if (!bool) {
                            if (mListener != null) {
                                mListener.onDownloadError("文件创建失败");
                            }
                            return;
                        }
                    }
                    File file = new File(parentPath, downloadFile.getName());
                    if (file.exists()) {
                        boolean bool = file.delete();
                        if (!bool) {
                            if (mListener != null) {
                                mListener.onDownloadError("删除旧文件失败");
                            }
                            return;
                        }
                    }
                    fileOutputStream = new FileOutputStream(file);

                    int hasRead = 0;
                    byte[] bytes = new byte[1024];
                    do {
                        int readSize = inputStream.read(bytes);
                        // End of stream before any byte is read is reported as a failure, so an
                        // empty file counts as an error.
                        if (readSize < 0 && hasRead == 0) {
                            if (mListener != null) {
                                mListener.onDownloadError("文件下载失败");
                            }
                            return;
                        }
                        if (readSize > 0) {
                            hasRead += readSize;
                            if (mListener != null) {
                                // For example, with mSize 2000, 1000 bytes from earlier files and
                                // hasRead 500, this reports 75.0.
                                mListener.onDownloading(((hasRead + mDownloadedSize) / (float) mSize) * 100);
                            }
                            fileOutputStream.write(bytes, 0, readSize);

                            // Checked after the chunk is written, so a cancel leaves a partial
                            // file and onDownloaded is never sent.
                            if (mCancelDownload) {
                                break;
                            }
                        } else {
                            // Only the last file's end of stream triggers onDownloaded; earlier
                            // files just move on to the next one.
                            if (listIndex == mDownloadFiles.size() - 1) {
                                if (mListener != null) {
                                    mListener.onDownloaded();
                                }
                            }
                            break;
                        }

                    }
                    while (true);
                    mDownloadedSize += hasRead;
                    fileOutputStream.close();
                    inputStream.close();
                    conn.disconnect();
                }

            } catch (IOException e) {
                // Any IOException, including a malformed URL or a failed connect, reports a single
                // error and ends the batch.
                e.printStackTrace();
                if (mListener != null) {
                    mListener.onDownloadError("文件下载失败");
                }
            } finally {
                // On the normal path these streams are already closed; the calls matter after an
                // early return or an exception.
                closeQuietly(fileOutputStream);
                closeQuietly(inputStream);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    };

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every call starts another thread running the same runnable and sharing mDownloadedSize.
     */
    public void download() {
        new Thread(mDownloadRunnable).start();
    }

    /**
     * Cancelling ends the current file's read loop, and no further file of the batch is fetched.
     */
    public void cancel() {
        mCancelDownload = true;
    }

    /**
     * Pairs a source URL with the file name used inside the download directory.
     */
    public static class DownloadFile {
        private final String url;
        private final String name;

        public DownloadFile(String url, String name) {
            this.url = url;
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
