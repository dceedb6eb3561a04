/*
 * Rebuilds one PostInfo from the JSON string in the "PostInfo" extra with GlobalManager's Gson. It
 * shows the post through a PostAdapter holding a one-element list, so the detail reuses the feed's
 * cell layout.
 */
package com.SydaVel.Petbook.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.SydaVel.Petbook.Adapter.PostAdapter;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.bumle.R;

import java.util.Collections;

/**
 * Shows the post passed as JSON in the "PostInfo" extra.
 */
public class PostDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only if one exists.
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        PostInfo postInfo = GlobalManager.gson.fromJson(getIntent().getStringExtra("PostInfo"), PostInfo.class);
        PostAdapter postAdapter = new PostAdapter();
        postAdapter.setActivity(this);
        postAdapter.setPostList(Collections.singletonList(postInfo));
        ((ListView) findViewById(R.id.listView)).setAdapter(postAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes, returning to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
