/*
 * Shows a user's profile page: a blurred background, then a list whose first row is a header
 * (avatar, nickname, city, follow and fans counts, pet grid) and whose other rows are that user's
 * posts. onCreate binds the views, blurs a downsampled default image and installs a ProfileAdapter
 * with no posts, so the list holds only the header row. onStart takes the profile id from the
 * "ProfileId" extra, or falls back to the signed-in user, and asks for profile info and posts.
 * Each callback pushes its data into the one shared adapter and refreshes it. Header taps open the
 * follow or fans list screen or a pet screen, passing data as Gson JSON.
 */
package com.SydaVel.Petbook.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Adapter.PostAdapter;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PostListCallback;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import de.hdodenhof.circleimageview.CircleImageView;
import jp.wasabeef.blurry.Blurry;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through PersonalMainActivity_ViewBinding, so both are
     * null before that call.
     */
    @BindView(R.id.backgroundView) ImageView bgView;
    @BindView(R.id.listView) ListView listView;

    /**
     * Reset on every onStart, and passed as a string to both ProfileManager and PostManager.
     */
    String profileId;
    ProfileUserInfo profileUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set Content View
        setContentView(R.layout.activity_personal_main);
        // Must run after setContentView so the bound views already exist in the layout.
        ButterKnife.bind(this);

        // Set Back Navigator
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Create Bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels; the
        // image is blurred anyway, so the lost detail does not show.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background, options);

        // Set Background View
        Blurry.with(this)
                .radius(30)
                .sampling(10)
                .from(bitmap)
                .into(bgView);
        bitmap.recycle();

        // Binding ListView to ProfileAdapter
        PostAdapter postAdapter = new ProfileAdapter();
        postAdapter.setActivity(this);
        // With a null post list getCount returns 1, so only the header shows until posts arrive.
        postAdapter.setPostList(null);
        listView.setAdapter(postAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Read in onStart rather than onCreate, so each return to the screen reloads both the
        // profile and the posts; a missing extra means the signed-in user's own profile.
        profileId = getIntent().getStringExtra("ProfileId");

        // Load Default Profile
        if (profileId == null) {
            // The self info is kept in profileUserInfo, but the adapter only receives user info
            // through the callback below.
            profileId = String.valueOf(ProfileManager.getInstance().getSelfUserInfo().getId());
            profileUserInfo = ProfileManager.getInstance().getSelfUserInfo();
        }

        // Load Current Profile Info
        ProfileManager.getInstance().loadUserProfile(profileId, new ProfileManager.UserProfileCallback() {
            @Override
            public void onUserProfile(ProfileUserInfo userInfo) {
                // Hands the loaded info to the adapter and redraws the list, which rebinds the
                // header row.
                profileUserInfo = userInfo;
                ((ProfileAdapter)listView.getAdapter()).setUserInfo(profileUserInfo);
                ((PostAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        });

        // Load Posts
        PostManager.loadPosts(PostManager.PostType.Special, profileId, null, new PostListCallback() {
            @Override
            public void onPostsLoaded(ArrayList<PostInfo> postList) {
                // A null or empty result keeps whatever posts the adapter already holds, rather
                // than clearing them.
                if (postList == null || postList.size() == 0)
                    return;

                ((PostAdapter)listView.getAdapter()).setPostList(postList);
                ((PostAdapter)listView.getAdapter()).notifyDataSetChanged();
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

        // The home (up) arrow enabled in onCreate closes the screen and the event is consumed; any
        // other item goes to the superclass.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Puts a profile header before PostAdapter's post rows, reusing the inherited postList,
     * inflater and bindView.
     */
    private class ProfileAdapter extends PostAdapter {
        /**
         * Null until setUserInfo is called; until then bindHeader leaves the header showing its
         * layout defaults.
         */
        ProfileUserInfo userInfo;

        public void setUserInfo(ProfileUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public int getCount() {
            // Example: with 3 posts the count is 4, where row 0 is the header and rows 1 to 3 show
            // posts 0 to 2.
            if (postList == null)
                return 1;
            else
                return 1 + postList.size();
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // Tag key marking a view inflated as the profile header
            int headerTagKey = Integer.parseInt("82631434");
            // Starts as the recycled view, so a suitable post cell can be reused without
            // inflating.
            View view = convertView;

            // The header is always freshly inflated and tagged true, so it is never reused for a
            // post row.
            if (index == 0) {
                view = inflater.inflate(R.layout.personal_main_header_activity, parent, false);
                view.setTag(headerTagKey, true);
            } else if (convertView == null
                    || convertView.getTag(headerTagKey) == null
                    || (boolean)convertView.getTag(headerTagKey) == true) {
                // A recycled view is reused for a post only when it carries the tag with the value
                // false; a missing view, a missing tag, or the header tag all lead to a new post
                // cell.
                view = inflater.inflate(R.layout.post_cell_layout, parent, false);
            }

            if (index == 0) {
                bindHeader(view);
            } else {
                // Subtracts one because the header occupies row 0.
                bindView(view, postList.get(index - 1));
            }

            return view;
        }

        @SuppressLint("DefaultLocale")
        protected void bindHeader(View header) {
            NineGridImageView petImageView = (NineGridImageView)header.findViewById(R.id.petNineImageView);
            CircleImageView avatarView = (CircleImageView)header.findViewById(R.id.avatarImageView);
            TextView nicknameTextView = (TextView)header.findViewById(R.id.nicknameTextView);
            TextView cityTextView = (TextView)header.findViewById(R.id.locationTextView);
            RadioButton followRadioButton = (RadioButton)header.findViewById(R.id.followRadioButton);
            RadioButton fansRadioButton = (RadioButton)header.findViewById(R.id.fansRadioButton);
            TextView noPetTipsTextView = (TextView)header.findViewById(R.id.noPetTipsTextView);

            // The views are looked up first, but nothing is bound while userInfo is still null.
            if (userInfo == null)
                return;

            // Set Bindings
            ImageLoader.getInstance().displayImage(userInfo.getAvatarURL(), avatarView, DisplayOptions.getAvatarOptions());
            nicknameTextView.setText(userInfo.getNickname());
            cityTextView.setText(userInfo.getCity());
            // Both counts stay 0 when the matching list is null.
            Integer followCount = 0;
            Integer fansCount = 0;

            if (userInfo.getFollowList() != null)
                followCount = userInfo.getFollowList().size();
            if (userInfo.getFansList() != null)
                fansCount = userInfo.getFansList().size();

            // The labels are fixed Chinese text followed by the count, which is why the
            // DefaultLocale lint warning is suppressed.
            followRadioButton.setText(String.format("关注 %d", followCount));
            fansRadioButton.setText(String.format("粉丝 %d", fansCount));

            // A new grid adapter is set on every header bind, and the pet list given here is the
            // same list that onItemImageClick indexes into.
            petImageView.setAdapter(createImageAdapter());
            petImageView.setImagesData(userInfo.getPetList());

            // Settings For No Pet List
            if (userInfo.getPetList() == null || userInfo.getPetList().size() == 0) {

                noPetTipsTextView.setVisibility(View.VISIBLE);
            } else {

                noPetTipsTextView.setVisibility(View.INVISIBLE);

            }

            // Set Button Action
            followRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks at once so the radio button works as a plain tap target and never
                    // stays selected.
                    buttonView.setChecked(false);
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalFollowListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole user info goes over as JSON from the shared Gson instance;
                    // "ShowFollow" tells the list screen whether to show the follow list (true) or
                    // the fans list (false).
                    intent.putExtra("UserInfo", GlobalManager.gson.toJson(userInfo));
                    intent.putExtra("ShowFollow", true);
                    startActivity(intent);
                }
            });

            fansRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    buttonView.setChecked(false);
                    Intent intent = new Intent(PersonalMainActivity.this, PersonalFollowListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("UserInfo", GlobalManager.gson.toJson(userInfo));
                    intent.putExtra("ShowFollow", false);
                    startActivity(intent);
                }
            });
        }

        /**
         * Each grid cell shows one pet's avatar, and tapping a cell opens PersonalPetActivity for
         * that pet.
         */
        private NineGridImageViewAdapter<PetInfo> createImageAdapter() {
            return new NineGridImageViewAdapter<PetInfo>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, PetInfo petInfo) {
                    ImageLoader.getInstance().displayImage(petInfo.getAvatarURL(), imageView);
                }

                @Override
                protected void onItemImageClick(Context context, ImageView originImageView, int index, List<PetInfo> list) {
                    super.onItemImageClick(context, originImageView, index, list);
                    Intent intent = new Intent(context, PersonalPetActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // index is the tapped cell's position, which matches the pet list handed to
                    // setImagesData in bindHeader.
                    intent.putExtra("PetInfo", GlobalManager.gson.toJson(userInfo.getPetList().get(index)));
                    context.startActivity(intent);
                }
            };
        }
    }
}
