/*
 * Write-only request body with no getters, filled through its two setters.
 */
package com.beltador.niuess.bean;

/**
 * Body of /storage/fileStorage/preUpload.
 */
public class UploadReq {
    private String originFileName;
    private String md5;

    public void setOriginFileName(String originFileName) {
        this.originFileName = originFileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
