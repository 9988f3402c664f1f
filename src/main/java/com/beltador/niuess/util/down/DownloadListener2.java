package com.beltador.niuess.util.down;

/**
 * Progress of a DownloadTask2 firmware download. Called on the download thread.
 */
public interface DownloadListener2 {
    /**
     * @param progress percent of all files, 0 to 100
     */
    void onDownloading(float progress);

    void onDownloaded();

    void onDownloadError(String error);
}
