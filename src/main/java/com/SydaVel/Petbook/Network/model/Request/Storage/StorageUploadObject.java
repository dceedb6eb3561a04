/*
 * One file to upload: its bytes as Base64 text, with their size, SHA-1 digest and extension.
 * Unlike the request classes it does not extend MotherRequest, so it carries no token of its own.
 */
package com.SydaVel.Petbook.Network.model.Request.Storage;

public class StorageUploadObject {
    private String fileDataBase64;
    /**
     * An Integer, so the size can be at most 2,147,483,647.
     */
    private Integer fileSize;
    private String sha1;
    private String fileExtension;

    public String getFileDataBase64() {
        return fileDataBase64;
    }

    public void setFileDataBase64(String fileDataBase64) {
        this.fileDataBase64 = fileDataBase64;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
