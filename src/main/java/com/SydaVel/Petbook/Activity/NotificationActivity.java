/*
 * Shows the user's notifications over a blurred default background and opens a related screen when
 * one is tapped. onStart pulls the current list from NotificationManager and hands that same list
 * object to the inner adapter, so a row position indexes the notificationList field that the click
 * listener reads. The adapter inflates a different cell layout per notification type (0 system, 1
 * followed, 2 liked, 3 reply), and handleNotificationClick branches on the same type. Follow and
 * like rows open a follower list built from the involvers, and reply rows look up the post and
 * open its detail screen.
 */
package com.SydaVel.Petbook.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import jp.wasabeef.blurry.Blurry;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.NotificationManager;
import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Manager.PostListCallback;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObject;
import com.SydaVel.Petbook.Network.model.Result.NotificationResult.GetNotificationObjectInvolver;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserFollow;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; both views must exist in activity_notification, or
     * the required-view lookup throws.
     */
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.backgroundView) ImageView bgView;

    /**
     * Set in onStart, not onCreate, and shared with the item click listener; it is the same list
     * object the adapter displays, so click positions line up with rows.
     */
    ArrayList<GetNotificationObject> notificationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification);
        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout; everything below uses listView and bgView.
        ButterKnife.bind(this);

        // 设置返回按钮
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the up arrow; its tap arrives in onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 处理默认背景图并显示到背景视图
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half the width and height, a quarter of the pixels, before the bitmap is
        // passed to Blurry.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_background, options);
        Blurry.with(this).radius(30).sampling(10).from(bitmap).into(bgView);
        bitmap.recycle();

        // 设置列表点击事件
        NotificationAdapter adapter = new NotificationAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for this list because the adapter and this field hold the
                // same list object.
                GetNotificationObject notification = notificationList.get(position);
                handleNotificationClick(notification);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // 获取通知列表
        notificationList = NotificationManager.getInstance().getNotifications();
        ((NotificationAdapter)listView.getAdapter()).setNotifications(notificationList);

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
            // The up arrow closes this screen; returning true marks the item as handled, so the
            // framework does nothing further with it.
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

    private void handleNotificationClick(GetNotificationObject notification) {
        switch (notification.getType()) {
            // System notifications have no target screen, so a tap does nothing.
            case 0:
                break;

            case 1:
            case 2:
                // Follow and like notifications both open the follower list screen, fed with the
                // involvers copied into ProfileUserFollow objects; the int id becomes the String
                // profile id that screen passes on when a row is tapped.
                ArrayList<ProfileUserFollow> customFollowList = new ArrayList<>();
                for (GetNotificationObjectInvolver involver : notification.getInvolverList()) {
                    ProfileUserFollow follow = new ProfileUserFollow();
                    follow.setProfileId(String.valueOf(involver.getId()));
                    follow.setAvatarURL(involver.getAvatarURL());
                    follow.setCity(involver.getCity());
                    follow.setNickname(involver.getNickname());
                    customFollowList.add(follow);
                }

                Intent intent = new Intent(this, PersonalFollowListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The TypeToken keeps the element type so PersonalFollowListActivity can parse the
                // JSON back with the same type; a non-empty CustomFollowList extra makes that
                // screen skip its UserInfo branch.
                Type customFollowListType = new TypeToken<ArrayList<ProfileUserFollow>>() {}.getType();
                intent.putExtra("CustomFollowList", GlobalManager.gson.toJson(customFollowList, customFollowListType));
                startActivity(intent);
                break;

            case 3:
                // For replies, the notification context holds the post id as a decimal string;
                // Integer.valueOf throws NumberFormatException if it is not one.
                final Integer postId = Integer.valueOf(notification.getContext());

                // Loads the Special post list for the signed-in user's id and searches it for the
                // post; the result arrives through the callback, possibly after this method has
                // returned.
                PostManager.loadPosts(PostManager.PostType.Special, String.valueOf(ProfileManager.getInstance().getSelfUserInfo().getId()), null, new PostListCallback() {
                     @Override
                     public void onPostsLoaded(ArrayList<PostInfo> posts) {
                         PostInfo post = null;
                         for (PostInfo tempPost : posts) {
                             if (tempPost.getId() == postId) {
                                 post = tempPost;
                                 break;
                             }
                         }

                         // If no loaded post has the id, an error toast is shown instead of
                         // navigating.
                         if (post == null) {
                             TastyToast.makeText(getApplicationContext(), "发生错误: 未找到相关贴文", 1, 3);
                         } else {
                             // The application context is used here, and an activity started from
                             // a non-activity context needs FLAG_ACTIVITY_NEW_TASK; the whole
                             // PostInfo travels as JSON in the PostInfo extra.
                             Intent postDetailIntent = new Intent(PetbookApplication.context, PostDetailActivity.class);
                             postDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                             postDetailIntent.putExtra("PostInfo", GlobalManager.gson.toJson(post));
                             PetbookApplication.context.startActivity(postDetailIntent);
                         }
                     }
                });

                break;
        }
    }

    /**
     * Builds one row per notification, choosing the cell layout and the binder by notification
     * type.
     */
    private class NotificationAdapter extends BaseAdapter {

        /**
         * Inflates from the application context, while the avatar views below are created with the
         * activity as context.
         */
        LayoutInflater inflater = LayoutInflater.from(PetbookApplication.context);
        List<GetNotificationObject> notifications;

        NotificationAdapter() {
        }

        void setNotifications(List<GetNotificationObject> notifications) {
            this.notifications = notifications;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which covers the time between onCreate and onStart.
            return notifications == null ? 0 : notifications.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is replaced by a fresh inflation on each call, so a recycled row of
            // another type never carries its layout or its added avatar views into this one.
            GetNotificationObject notification = notifications.get(position);
            if (notification.getType() == 0) {
                convertView = inflater.inflate(R.layout.notification_cell_system, parent, false);
                bindSystemCell(convertView, notification);
            } else if (notification.getType() == 1) {
                convertView = inflater.inflate(R.layout.notification_cell_followed, parent, false);
                bindFollowedCell(convertView, notification);
            } else if (notification.getType() == 2) {
                convertView = inflater.inflate(R.layout.notification_cell_liked, parent, false);
                bindLikedCell(convertView, notification);
            } else if (notification.getType() == 3) {
                convertView = inflater.inflate(R.layout.notification_cell_reply, parent, false);
                bindReplyCell(convertView, notification);
            }

            convertView.requestLayout();
            return convertView;
        }

        private void bindSystemCell(View convertView, GetNotificationObject notification) {
            TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            TextView postContentTextView = (TextView) convertView.findViewById(R.id.postContentTextView);

            // System cells have a fixed title and show the notification message as body text.
            titleTextView.setText("系统消息");
            postContentTextView.setText(notification.getMessage());

            ImageView notificationIcon = (ImageView) convertView.findViewById(R.id.imageView);
            notificationIcon.setImageResource(R.drawable.notification_icon_system);
        }

        @SuppressLint("DefaultLocale")
        private void bindFollowedCell(View convertView, GetNotificationObject notification) {
            TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);

            // The title names the first involver and counts the rest: with three involvers it
            // reads as the first nickname and 2 other users followed you.
            if (notification.getInvolverList().size() <= 1) {
                titleTextView.setText(String.format("%s 关注了你", notification.getInvolverList().get(0).getNickname()));
            } else {
                titleTextView.setText(String.format("%s 和 %d 个其他用户关注了你", notification.getInvolverList().get(0).getNickname(), notification.getInvolverList().size()-1));
            }

            ImageView notificationIcon = (ImageView) convertView.findViewById(R.id.imageView);
            notificationIcon.setImageResource(R.drawable.notification_icon_followed);

            LinearLayout avatarLinearLayout = (LinearLayout) convertView.findViewById(R.id.avatarLinearLayout);

            // Adds one round avatar per involver into avatarLinearLayout, stopping at the first
            // involver whose list index is above 10.
            for (GetNotificationObjectInvolver involver : notification.getInvolverList()) {
                // indexOf returns the position of the first equal element, and that index drives
                // both the cutoff and the width below.
                Integer index = notification.getInvolverList().indexOf(involver);

                if (index > 10) {
                    break;
                }

                CircleImageView avatarView = new CircleImageView(NotificationActivity.this);
                avatarView.setBorderWidth(1);
                avatarView.setBorderColor(Color.parseColor("#CCCCCC"));
                ImageLoader.getInstance().displayImage(involver.getAvatarURL(), avatarView);

                // Each avatar is 60 by 60 with a margin of 10 on each side, so it takes 80 of row
                // width.
                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(60, 60, 1.0f);
                avatarParams.setMargins(10, 0, 10, 0);
                avatarLinearLayout.addView(avatarView, avatarParams);

                ViewGroup.LayoutParams params = avatarLinearLayout.getLayoutParams();
                // The width grows with each avatar as 20 plus 80 per avatar so far: after index 0
                // it is 100, after index 2 it is 260, and at index 10 it reaches 900.
                params.width = 20 + 80*(index+1);
                avatarLinearLayout.setLayoutParams(params);
            }
        }

        @SuppressLint("DefaultLocale")
        private void bindLikedCell(View convertView, GetNotificationObject notification) {
            TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            TextView postContentTextView = (TextView) convertView.findViewById(R.id.postContentTextView);

            // Uses the same title pattern as the followed cell, worded as liking your post, with
            // the liked post's content shown underneath.
            if (notification.getInvolverList().size() <= 1) {
                titleTextView.setText(String.format("%s 喜欢了你的帖子", notification.getInvolverList().get(0).getNickname()));
            } else {
                titleTextView.setText(String.format("%s 和 %d 个其他用户喜欢了你的帖子", notification.getInvolverList().get(0).getNickname(), notification.getInvolverList().size()-1));
            }

            postContentTextView.setText(notification.getPostContent());

            ImageView notificationIcon = (ImageView) convertView.findViewById(R.id.imageView);
            notificationIcon.setImageResource(R.drawable.likeactive);

            LinearLayout avatarLinearLayout = (LinearLayout) convertView.findViewById(R.id.avatarLinearLayout);

            // The avatar strip is built exactly as in bindFollowedCell: 80 per avatar plus 20,
            // stopping past index 10.
            for (GetNotificationObjectInvolver involver : notification.getInvolverList()) {
                Integer index = notification.getInvolverList().indexOf(involver);

                if (index > 10) {
                    break;
                }

                CircleImageView avatarView = new CircleImageView(NotificationActivity.this);
                avatarView.setBorderWidth(1);
                avatarView.setBorderColor(Color.parseColor("#CCCCCC"));
                ImageLoader.getInstance().displayImage(involver.getAvatarURL(), avatarView);

                LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(60, 60, 1.0f);
                avatarParams.setMargins(10, 0, 10, 0);
                avatarLinearLayout.addView(avatarView, avatarParams);

                ViewGroup.LayoutParams params = avatarLinearLayout.getLayoutParams();
                params.width = 20 + 80*(index+1);
                avatarLinearLayout.setLayoutParams(params);
            }
        }

        private void bindReplyCell(View convertView, GetNotificationObject notification) {
            TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
            TextView postContentTextView = (TextView) convertView.findViewById(R.id.postContentTextView);
            TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);

            // Only the first involver is named in the title; the post content and the reply
            // message fill the other two text views.
            titleTextView.setText( String.format("你收到一条 %s 发来的新回复", notification.getInvolverList().get(0).getNickname()) );
            postContentTextView.setText(notification.getPostContent());
            contentTextView.setText(notification.getMessage());

            ImageView notificationIcon = (ImageView) convertView.findViewById(R.id.imageView);
            notificationIcon.setImageResource(R.drawable.cell_reply_button);

            ImageView notificationIcon2 = (ImageView) convertView.findViewById(R.id.imageView2);
            notificationIcon2.setImageResource(R.drawable.reply_button);
        }
    }
}
