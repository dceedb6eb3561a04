/*
 * Shows one pet's photos in a grid. The pet arrives as JSON in the "PetInfo" extra and its name
 * becomes the title. Each onStart reloads the pet from ProfileManager by id, replaces the field
 * and feeds its photo list to the adapter. Tapping a cell collects every photo URL and opens
 * PhotoBrowserActivity at the tapped position.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import com.SydaVel.bumle.R;

import java.util.ArrayList;

public class PersonalPetActivity extends AppCompatActivity {
    @BindView(R.id.gridView) GridView gridView;
    PetInfo petInfo;

    PersonalPetGridAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Content View
        setContentView(R.layout.activity_personal_pet);
        ButterKnife.bind(this);

        // Set Back Navigator
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Set Intent Info
        Intent intent = getIntent();
        // Gson returns null for a missing extra, which leaves petInfo null, so the extra is
        // required before getName is called.
        petInfo = GlobalManager.gson.fromJson(intent.getStringExtra("PetInfo"), PetInfo.class);
        setTitle(petInfo.getName());

        // Set Photo Adapter
        photoAdapter = new PersonalPetGridAdapter();
        gridView.setAdapter(photoAdapter);

        // Set Listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> urlList = new ArrayList<String>();
                // The URLs are collected at click time from the adapter's current images, so the
                // browser gets them in grid order and the tapped position matches.
                for (StorageUploadResultObject object : photoAdapter.getImages()) {
                    urlList.add(object.getUrl());
                }

                Intent intent = new Intent(PetbookApplication.context, PhotoBrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("StorageList", GlobalManager.gson.toJson(urlList));
                // The position is sent as a string, and PhotoBrowserActivity turns it back into an
                // int with Integer.parseInt.
                intent.putExtra("CurrentPosition", String.valueOf(position));
                PetbookApplication.context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The callback replaces petInfo, so later onStart calls use the id of the refreshed
        // object.
        ProfileManager.getInstance().loadPetInfo(String.valueOf(petInfo.getPetId()), new ProfileManager.PetInfoCallback() {
            @Override
            public void onPetInfo(PetInfo petInfo) {
                PersonalPetActivity.this.petInfo = petInfo;
                photoAdapter.setImages(new ArrayList<StorageUploadResultObject>(PersonalPetActivity.this.petInfo.getPhotoStorageList()));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
