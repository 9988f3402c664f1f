/*
 * Write-only record, filled through setters and then sent, since it has no getters.
 */
package com.beltador.niuess.bean;

import java.util.List;

/**
 * Body of /storage/fileStorage/saveReturnId: the record of an uploaded file.
 */
public class FileStorage {
    private String fileFormat;
    private String fileName;
    private long fileSize;
    /**
     * Each address is wrapped in its own FileUrl object, so it is serialized as an object with a
     * url field rather than a bare string.
     */
    private List<FileUrl> fileUrls;
    private String md5;

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileUrls(List<FileUrl> fileUrls) {
        this.fileUrls = fileUrls;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public static class FileUrl {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
