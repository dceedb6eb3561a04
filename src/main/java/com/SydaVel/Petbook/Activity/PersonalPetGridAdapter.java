/*
 * Fills a grid with square image cells, one for each storage object in the images list, and loads
 * each cell's picture from the object's URL through the shared Universal Image Loader. setImages
 * swaps in a new list and notifies the grid so that it rebinds. getView reuses recycled cells,
 * using a holder kept in the cell's tag to reach the image view.
 */
package com.SydaVel.Petbook.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import com.SydaVel.Petbook.View.SquareImageView;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

class PersonalPetGridAdapter extends BaseAdapter {
    private ArrayList<StorageUploadResultObject> images;
    protected LayoutInflater inflater = LayoutInflater.from(PetbookApplication.context);

    /**
     * Stored as the cell's tag, so a recycled cell skips the findViewById lookup.
     */
    static class GridCellHolder {
        SquareImageView imageView;
    }

    public PersonalPetGridAdapter() {
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        GridCellHolder holder = null;

        if (cellView == null) {
            cellView = inflater.inflate(R.layout.personal_pet_grid_cell, parent, false);
            holder = new GridCellHolder();
            holder.imageView = (SquareImageView) cellView.findViewById(R.id.imageView);
            cellView.setTag(holder);
        } else {
            holder = (GridCellHolder) cellView.getTag();
        }

        // A null list reports a count of 0, so the grid requests positions only after setImages
        // supplies a list, and only within its size.
        StorageUploadResultObject storageItem = images.get(position);
        ImageLoader.getInstance().displayImage(storageItem.getUrl(), holder.imageView);

        return cellView;
    }

    public ArrayList<StorageUploadResultObject> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifies observers so that visible
     * cells reload their images.
     */
    public void setImages(ArrayList<StorageUploadResultObject> images) {
        this.images = images;
        this.notifyDataSetChanged();
    }
}
