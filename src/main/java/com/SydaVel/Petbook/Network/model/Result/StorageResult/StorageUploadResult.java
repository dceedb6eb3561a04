/*
 * Upload response adding a list of StorageUploadResultObject entries, each with a storage id and
 * two URLs.
 */
package com.SydaVel.Petbook.Network.model.Result.StorageResult;

import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import java.util.ArrayList;

public class StorageUploadResult extends MotherResult {
    private ArrayList<StorageUploadResultObject> list;

    public ArrayList<StorageUploadResultObject> getList() {
        return list;
    }

    public void setList(ArrayList<StorageUploadResultObject> list) {
        this.list = list;
    }
}
