/*
 * Launcher screen that checks for a stored token and then shows a post feed. onCreate redirects to
 * LoginActivity when GlobalManager has no token; otherwise it wires a PostAdapter into the list.
 * onStart and the three feed menu items call loadPosts, which asks PostManager for posts of the
 * current postType and hands the list to the adapter. The other menu items open further screens.
 */
package com.SydaVel.Petbook.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.SydaVel.Petbook.Adapter.PostAdapter;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PostListCallback;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.bumle.R;

import java.util.ArrayList;

/**
 * The launcher: sends a signed-out user to LoginActivity, else lists the feed chosen in the menu.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Null exactly when onCreate took the signed-out branch; onStart uses that as its signal.
     */
    private PostAdapter postAdapter;
    /**
     * Feed kind used by every loadPosts call; it starts at Hot and only the menu changes it.
     */
    private PostManager.PostType postType = PostManager.PostType.Hot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = GlobalManager.getInstance().getToken();
        // A null or empty token counts as signed out; returning before setContentView leaves
        // postAdapter null.
        if (token == null || token.length() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        postAdapter = new PostAdapter();
        postAdapter.setActivity(this);
        ((ListView) findViewById(R.id.listView)).setAdapter(postAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so coming back from another screen refetches the
        // current feed.
        if (postAdapter != null)
            loadPosts();
    }

    private void loadPosts() {
        PostManager.loadPosts(postType, null, null, new PostListCallback() {
            @Override
            public void onPostsLoaded(ArrayList<PostInfo> postInfos) {
                // The loaded list replaces the adapter's whole list, and notifyDataSetChanged
                // redraws the rows.
                postAdapter.setPostList(postInfos);
                postAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Feed items update postType before reloading, so the new request uses it. Unknown items
        // go to the superclass, and every handled item returns true.
        switch (item.getItemId()) {
            case R.id.menuHot:
                postType = PostManager.PostType.Hot;
                loadPosts();
                break;
            case R.id.menuNearly:
                postType = PostManager.PostType.Nearly;
                loadPosts();
                break;
            case R.id.menuFollow:
                postType = PostManager.PostType.Follow;
                loadPosts();
                break;
            case R.id.menuNewPost:
                startActivity(new Intent(this, NewPostActivity.class));
                break;
            case R.id.menuNotification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.menuPersonal:
                startActivity(new Intent(this, PersonalMainActivity.class));
                break;
            case R.id.menuModifyPersonal:
                startActivity(new Intent(this, ModifyPersonalActivity.class));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
