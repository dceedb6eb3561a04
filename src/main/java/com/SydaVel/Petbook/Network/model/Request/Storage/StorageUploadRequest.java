/*
 * Wraps the file objects for one upload call; uploadFile adds a single object.
 */
package com.SydaVel.Petbook.Network.model.Request.Storage;

import com.SydaVel.Petbook.Network.model.Request.MotherRequest;

import java.util.ArrayList;
import java.util.List;

public class StorageUploadRequest extends MotherRequest {

    /**
     * Starts as an empty list so items can be added without a setter call.
     */
    private List<StorageUploadObject> fileObjectList = new ArrayList<StorageUploadObject>();


    public List<StorageUploadObject> getFileObjectList() {
        return fileObjectList;
    }

    public void setFileObjectList(List<StorageUploadObject> fileObjectList) {
        this.fileObjectList = fileObjectList;
    }
}
