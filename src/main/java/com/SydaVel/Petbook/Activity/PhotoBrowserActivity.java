/*
 * Shows a swipeable pager of photos from the JSON list of URL strings in the "StorageList" extra,
 * opened at the page given by "CurrentPosition". A missing list closes the screen at once, while
 * an empty list leaves it open with no pages. The up arrow goes through onBackPressed, so it
 * behaves the same as back.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.bumle.R;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class PhotoBrowserActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set Content View
        setContentView(R.layout.activity_photo_browser);

        // Set Back Navigator
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Prepare Content
        Intent intent = getIntent();
        String storageListJsonString = intent.getStringExtra("StorageList");
        if (storageListJsonString == null) {
            finish();
            return;
        }

        ArrayList<String> storageList;
        // With the raw ArrayList class, Gson turns JSON string elements into Strings, which fits
        // the list of URL strings that PersonalPetActivity sends.
        storageList = GlobalManager.gson.fromJson(storageListJsonString, ArrayList.class);
        if (storageList == null || storageList.size() <= 0) {
            return;
        }

        String currentPosition = intent.getStringExtra("CurrentPosition");

        // Show Content
        UrlPagerAdapter urlAdapter = new UrlPagerAdapter(this, storageList);
        GalleryViewPager mViewPager = (GalleryViewPager) findViewById(R.id.viewpager);
        // Keeps three pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(urlAdapter);

        if (currentPosition != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text;
            // PersonalPetActivity sends String.valueOf of an int position.
            mViewPager.setCurrentItem(Integer.parseInt(currentPosition));
        }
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
                PhotoBrowserActivity.this.onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
