/*
 * Lists profiles as follows or fans over a blurred background, with a follow toggle on each row;
 * tapping a row opens that profile in PersonalMainActivity. The list comes from the starting
 * intent in onStart. It is either a CustomFollowList JSON array, as sent by NotificationActivity,
 * or a UserInfo JSON profile whose follow or fans list is picked by the ShowFollow flag. The inner
 * adapter holds the chosen list, and the click listener reads rows back through the adapter's
 * getter, so both agree on positions. Follow state per button lives in view tags and changes only
 * when ProfileManager reports success.
 */
package com.SydaVel.Petbook.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import jp.wasabeef.blurry.Blurry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserFollow;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PersonalFollowListActivity extends AppCompatActivity {

    /**
     * Parsed from the intent in onStart and passed into the adapter; it stays null, giving an
     * empty list, when neither branch sets it.
     */
    List<ProfileUserFollow> followList;
    /**
     * Only filled when the intent has no CustomFollowList extra.
     */
    ProfileUserInfo userInfo;

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.backgroundView) ImageView bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_follow_list);
        // Binds listView and bgView, which the rest of onCreate needs, so it must follow
        // setContentView.
        ButterKnife.bind(this);

        // 设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 处理默认背景图并显示到背景视图
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background, options);
        Blurry.with(this).radius(30).sampling(10).from(bitmap).into(bgView);
        bitmap.recycle();


        // Declared final so the anonymous click listener can read the list through it.
        final FollowListAdapter adapter = new FollowListAdapter();
        adapter.setActivity(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonalFollowListActivity.this, PersonalMainActivity.class);
                // Tapping a row opens that user's main page; the position indexes the adapter's
                // own list.
                intent.putExtra("ProfileId", adapter.getFollowList().get(position).getProfileId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();

        // Example: an extra of [] is non-empty text and parses to an empty list, while an empty
        // string matches neither branch, so followList keeps its previous value.
        String customFollowListString = intent.getStringExtra("CustomFollowList");
        if (customFollowListString != null && customFollowListString.length() > 0) {
            Type customFollowListType = new TypeToken<ArrayList<ProfileUserFollow>>() {}.getType();
            followList = GlobalManager.gson.fromJson(customFollowListString, customFollowListType);
        }

        // Only a missing CustomFollowList extra leads here; UserInfo must then be present, because
        // its follow or fans list is read right away.
        if (customFollowListString == null) {
            String userInfoString = intent.getStringExtra("UserInfo");
            userInfo = GlobalManager.gson.fromJson(userInfoString, ProfileUserInfo.class);

            // ShowFollow true shows the users this profile follows and titles the bar as the
            // follow list; false or absent shows its fans.
            Boolean isShowFollow = intent.getBooleanExtra("ShowFollow", false);
            if (isShowFollow) {
                followList = userInfo.getFollowList();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle("关注列表");
                }
            } else {
                followList = userInfo.getFansList();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle("粉丝列表");
                }
            }
        }

        ((FollowListAdapter)listView.getAdapter()).setFollowList(followList);
        ((FollowListAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow finishes the screen and marks the item as handled.
            case android.R.id.home:
                result = true;
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Adapter over a list of ProfileUserFollow; each row shows an avatar, a nickname and a follow
     * button whose state comes from ProfileManager.
     */
    private class FollowListAdapter extends BaseAdapter {

        protected LayoutInflater inflater = LayoutInflater.from(PetbookApplication.context);
        private Activity activity;
        protected  List<ProfileUserFollow> followList;

        public void setFollowList(List<ProfileUserFollow> followList) {
            this.followList = followList;
        }

        public List<ProfileUserFollow> getFollowList() {
            return followList;
        }

        public FollowListAdapter() {
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // A null list counts as empty until onStart sets one.
            return followList == null ? 0 : followList.size();
        }

        @Override
        public Object getItem(int position) {
            return followList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is only one cell layout, so a recycled convertView is reused and fully
            // rebound, including its listener and tags.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.personal_follow_cell, parent, false);
            }

            bindFollowCell(convertView, followList.get(position));

            if (position >= followList.size()) {
            }
            return convertView;
        }

        @SuppressLint("DefaultLocale")
        protected void bindFollowCell(View convertView, ProfileUserFollow follow) {

            CircleImageView avatarImageView = (CircleImageView) convertView.findViewById(R.id.avatarImageView);
            TextView nicknameTextView = (TextView) convertView.findViewById(R.id.nicknameTextView);
            Button followButton = (Button) convertView.findViewById(R.id.followButton);

            ImageLoader.getInstance().displayImage(follow.getAvatarURL(), avatarImageView, DisplayOptions.getAvatarOptions());

            nicknameTextView.setText(follow.getNickname());

            followButton.setOnClickListener(createFollowButtonListener());
            followButton.setVisibility(View.VISIBLE);
            // The keyed tag carries the row's user for the click listener; the plain tag, set
            // below, carries the follow state.
            followButton.setTag(R.string.PostCellFollowButtonUserFollow, follow);

            // Plain tag values: -1 for the signed-in user with the button hidden, 1 for already
            // followed, 0 for not followed.
            switch (ProfileManager.getInstance().getRelationship(follow.getProfileId())) {
                case Self:
                    followButton.setVisibility(View.INVISIBLE);
                    followButton.setTag(-1);
                    break;
                case Friend:
                    followButton.setText("已关注");
                    followButton.setTag(1);
                    break;
                case NotFriend:
                    followButton.setText("关注");
                    followButton.setTag(0);
                    break;
            }
        }

        /**
         * A new listener is created per bind; it reads both tags at click time, so it acts on the
         * row's current user and state.
         */
        private View.OnClickListener createFollowButtonListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileUserFollow follow = (ProfileUserFollow) view.getTag(R.string.PostCellFollowButtonUserFollow);
                    Button followButton = (Button) view;
                    // Unboxes the plain tag; -1 matches no case, so a click does nothing.
                    switch ((int)view.getTag()) {
                        case 0:
                            // The text, tag and toast change only if followUser returns true; on
                            // false the button stays as it was.
                            if (ProfileManager.getInstance().followUser(follow.getProfileId())) {
                                followButton.setText("已关注");
                                view.setTag(1);
                                TastyToast.makeText(PetbookApplication.context, "关注成功", 1, 1);
                            }
                            break;
                        case 1:
                            // Mirrors the follow case: after a successful unfollow the tag goes
                            // back to 0, so the next click follows again.
                            if (ProfileManager.getInstance().unfollowUser(follow.getProfileId())) {
                                followButton.setText("关注");
                                view.setTag(0);
                                TastyToast.makeText(PetbookApplication.context, "取消关注成功", 1, 1);
                            }
                            break;
                    }
                }
            };
        }
    }

}
