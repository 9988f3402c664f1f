package com.beltador.niuess.bean;

import com.beltador.niuess.base.BaseResponse;

/**
 * Reply of /storage/fileStorage/preUpload. An empty realOperationUrl means the file is stored
 * already and needs no upload.
 */
public class UploadRealAddress extends BaseResponse<UploadRealAddress.Result> {

    public static class Result {
        private String realOperationUrl;
        private String existFileId;
        private String fileUrl;

        public String getRealOperationUrl() {
            return realOperationUrl;
        }

        public String getExistFileId() {
            return existFileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
