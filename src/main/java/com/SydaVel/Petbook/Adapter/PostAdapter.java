/*
 * Fills a list with post cells: getView reuses or inflates a cell, and bindView points the
 * annotated fields at that cell's views. It then writes the avatar, name, text, image grid,
 * counts, labels, time and button state from one PostInfo. Each button carries its data in view
 * tags, and the click listeners read those tags instead of the fields, which after each bind point
 * only at the last bound cell. A like changes the PostInfo inside a Realm transaction and then
 * posts a request, reply, header and image taps open other activities from the application
 * context, and follow toggles through ProfileManager.
 */
package com.SydaVel.Petbook.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.SydaVel.Petbook.Activity.PersonalMainActivity;
import com.SydaVel.Petbook.Activity.PhotoBrowserActivity;
import com.SydaVel.Petbook.Activity.PostDetailActivity;
import com.SydaVel.Petbook.Manager.GlobalManager;
import com.SydaVel.Petbook.Manager.PetbookApplication;
import com.SydaVel.Petbook.Manager.PostManager;
import com.SydaVel.Petbook.Manager.ProfileManager;
import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Post.PostLikeRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostLabelResult;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;
import com.SydaVel.Petbook.Util.DisplayOptions;
import com.SydaVel.bumle.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sdsmdg.tastytoast.TastyToast;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
    private Activity activity;
    protected List<PostInfo> postList;
    protected LayoutInflater inflater = LayoutInflater.from(PetbookApplication.context);

    /**
     * ButterKnife.bind in bindView fills these fields, and each bind points all twelve at the
     * views of the cell being bound, replacing the previous cell's views.
     */
    @BindView(R.id.headerButton)
    Button headerButton;
    @BindView(R.id.avatarImageView)
    CircleImageView avatarImageView;
    @BindView(R.id.nicknameTextView)
    TextView nicknameTextView;
    @BindView(R.id.sentTimeTextView)
    TextView sentTimeTextView;
    @BindView(R.id.postContentTextView)
    TextView contentTextView;
    @BindView(R.id.followButton)
    Button followButton;
    @BindView(R.id.gridImageView)
    NineGridImageView nineGridImageView;
    @BindView(R.id.labelsTextWebView)
    WebView labelsTextWebView;
    @BindView(R.id.replyButton)
    Button replyButton;
    @BindView(R.id.replyCountTextView)
    TextView replyCountTextView;
    @BindView(R.id.likeButton)
    ShineButton likeButton;
    @BindView(R.id.likeCountTextView)
    TextView likeCountTextView;

    public Activity getActivity() {
        return activity;
    }

    /**
     * Kept only so that bindView can pass it to each like button's init.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested until setPostList supplies one.
        return postList == null ? 0 : postList.size();
    }

    /**
     * Rows are addressed only by their position in postList; no item object or id is exposed.
     */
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
        // A recycled cell still shows an earlier post, so bindView sets both the empty and the
        // non-empty case of each piece it touches.
        if (cellView == null) {
            cellView = inflater.inflate(R.layout.post_cell_layout, parent, false);
        }
        PostInfo postInfo = postList.get(position);
        bindView(cellView, postInfo);
        return cellView;
    }

    /**
     * Keeps the caller's list reference and does not call notifyDataSetChanged, so the caller
     * decides when attached rows rebind.
     */
    public void setPostList(List<PostInfo> postList) {
        this.postList = postList;
    }

    /**
     * 具体绑定某个View
     */
    @SuppressLint({"DefaultLocale", "SetJavaScriptEnabled"})
    protected void bindView(View cellView, final PostInfo postInfo){
        // Must run before any field is used, because it makes the fields refer to this cell's
        // views.
        ButterKnife.bind(this, cellView);

        ImageLoader.getInstance().displayImage(postInfo.getSenderThumbnailAvatarURL(), avatarImageView);
        nicknameTextView.setText(postInfo.getSenderNickname());
        contentTextView.setText(postInfo.getContent());

        // Each bind builds a fresh image adapter, then hands the post's storage objects to the
        // nine-grid.
        nineGridImageView.setAdapter(createImageAdapter());
        nineGridImageView.setImagesData(postInfo.getStorageList());

        // Posts with no images shrink the grid to a 20 px height; others (maybe in a reused cell)
        // take the height of their rows.
        if(postInfo.getStorageList() == null || postInfo.getStorageList().size() == 0){
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)nineGridImageView.getLayoutParams();
            params.height = 20;
        }
        else {
            nineGridImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // A count of zero or less shows as blank text; for example, 3 likes show "3" and 0 likes
        // show nothing.
        if(postInfo.getLikeCount() <= 0){
            likeCountTextView.setText("");
        }
        else{
            likeCountTextView.setText(String.format("%d", postInfo.getLikeCount()));
        }

        if(postInfo.getReplyCount() <= 0){
            replyCountTextView.setText("");
        }
        else{
            replyCountTextView.setText(String.format("%d", postInfo.getReplyCount()));
        }

        // Builds one HTML fragment with a styled span for each label whose hidden flag is false,
        // and a non-breaking space after each span for spacing.
        StringBuilder labelsTextBuilder = new StringBuilder();
        // getLabels() must return a non-null list; an empty list yields no spans.
        for(PostLabelResult label : postInfo.getLabels()){
            if(label.getHidden() == false) {
                // label names are escaped before being placed into the HTML
                labelsTextBuilder.append(String.format("<span style=\"text-align:center;background:%s;border-radius:2px;\"><font color=\"white\" size=\"2\">&nbsp;%s&nbsp;</font></span> &nbsp;", DisplayOptions.getLabelBackgroundColor(), TextUtils.htmlEncode(String.valueOf(label.getName()))));
            }
        }

        // With no visible labels, an empty HTML document is loaded so that a reused cell's WebView
        // drops the previous post's labels.
        if(labelsTextBuilder.length() == 0){
            labelsTextBuilder.append("<html></html>");
        }
        labelsTextWebView.getSettings().setJavaScriptEnabled(true);
        labelsTextWebView.loadData(labelsTextBuilder.toString(), "text/html; charset=utf-8", "UTF-8");
        // Colour 0 is fully transparent, so the cell background shows behind the labels.
        labelsTextWebView.setBackgroundColor(0);

        sentTimeTextView.setText(DisplayOptions.formatDate(postInfo.getPostDate()));

        likeButton.init(getActivity());
        // An isYouLike of 1 checks the button, and any other value unchecks it.
        likeButton.setChecked(postInfo.getIsYouLike() == 1 ? true : false);
        // The tag carries this row's PostInfo, so the shared like listener knows which post was
        // tapped; the reply button's tag below works the same way.
        likeButton.setTag(postInfo);
        likeButton.setOnClickListener(this.createLikeListener());

        replyButton.setOnClickListener(this.createReplyListener());
        replyButton.setTag(postInfo);

        // The listener captures this postInfo, so it opens this post's sender profile until the
        // cell is rebound.
        headerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PetbookApplication.context, PersonalMainActivity.class);
                // Required because the activity is started from the application context rather
                // than from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ProfileId", String.valueOf(postInfo.getSenderId()));
                PetbookApplication.context.startActivity(intent);
            }
        });

        followButton.setOnClickListener(this.createFollowListener());

        // Reset to visible first, because a reused cell may have been hidden by a Self or Friend
        // binding.
        followButton.setVisibility(View.VISIBLE);
        // The keyed tag holds the sender id, and the plain tag set below holds the follow state:
        // -1 hidden, 0 not followed, 1 followed.
        followButton.setTag(R.string.PostCellFollowButtonUserFollow, postInfo.getSenderId());
        switch (ProfileManager.getInstance().getRelationship(postInfo.getSenderId())){
            // Self falls through into Friend, so both hide the button.
            case Self:
            case Friend: {
                followButton.setVisibility(View.INVISIBLE);
                // -1 matches no case in the follow listener, so a tap on this button changes
                // nothing.
                followButton.setTag(-1);
                break;
            }

            case NotFriend: {
                followButton.setText("关注");
                followButton.setTag(0);
            }
        }

    }

    /**
     * Binds grid cells to storage objects: each cell loads its URL through the image loader, and a
     * tap opens the photo browser.
     */
    private NineGridImageViewAdapter<StorageUploadResultObject> createImageAdapter() {
        return new NineGridImageViewAdapter<StorageUploadResultObject>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, StorageUploadResultObject image) {
                ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
            }

            @Override
            protected void onItemImageClick(Context context, ImageView imageView, int index, List<StorageUploadResultObject> list) {
                super.onItemImageClick(context, imageView, index, list);
                // The browser receives each image URL in the grid's list as a JSON array, plus the
                // tapped index as a string; tapping the second of three images sends "1".
                ArrayList<String> urls = new ArrayList<>();
                for(StorageUploadResultObject object : list){
                    urls.add(object.getUrl());
                }
                Intent intent = new Intent(context, PhotoBrowserActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("StorageList", GlobalManager.gson.toJson(urls));
                intent.putExtra("CurrentPosition", String.valueOf(index));
                context.startActivity(intent);
            }
        };
    }

    @SuppressLint("DefaultLocale")
    private View.OnClickListener createLikeListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post comes from the button's tag set in bindView, not from the adapter
                // fields.
                PostInfo postInfo = (PostInfo) v.getTag();
                // The flag and the count change together in one write transaction on the post
                // Realm.
                Realm realm = PostManager.getPostRealm();
                realm.beginTransaction();
                // Flips the flag between 0 and 1 (|1 - 1| = 0 unlikes, |0 - 1| = 1 likes), and the
                // count then moves down or up by one to match.
                postInfo.setIsYouLike(Math.abs(postInfo.getIsYouLike() - 1));
                if(postInfo.getIsYouLike() == 0){
                    postInfo.setLikeCount(postInfo.getLikeCount()-1);
                }
                else {
                    postInfo.setLikeCount(postInfo.getLikeCount()+1);
                }
                realm.commitTransaction();
                // Same blank-for-zero rule as in bindView, in the count text beside the tapped
                // button (the field points at the last bound cell).
                TextView likeCountTextView = ((View) v.getParent()).findViewById(R.id.likeCountTextView);
                if(postInfo.getLikeCount() <= 0){
                    likeCountTextView.setText("");
                }
                else{
                    likeCountTextView.setText(String.format("%d", postInfo.getLikeCount()));
                }


                // The request sends the flag after the toggle, so the server receives 1 for a new
                // like and 0 for an unlike, together with the post id.
                PostLikeRequest postLikeRequest = new PostLikeRequest();
                postLikeRequest.setLike(postInfo.getIsYouLike());
                postLikeRequest.setPostId(postInfo.getId());
                NetworkManager.getInstance().postRequest("/Post/likePost", postLikeRequest, MotherResult.class, new ResultCallback() {
                    @Override
                    public void onResult(MotherResult result, Integer status) {
                        if(status >= 0){}
                    }
                });
            }
        };
    }

    private View.OnClickListener createReplyListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostInfo postInfo = (PostInfo) v.getTag();
                Intent intent = new Intent(PetbookApplication.context, PostDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole PostInfo travels in the intent as JSON, so the detail screen gets a
                // snapshot of the post as it was at tap time.
                intent.putExtra("PostInfo",GlobalManager.gson.toJson(postInfo));
                PetbookApplication.context.startActivity(intent);
            }
        };
    }

    // 关注与取消关注对应用户
    private View.OnClickListener createFollowListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the sender id stored under the keyed tag in bindView; the cast requires
                // that value to be a String.
                String userId = (String)v.getTag(R.string.PostCellFollowButtonUserFollow);
                Button button = (Button)v;
                // The plain tag holds the follow state set in bindView, and this switch toggles it
                // between 0 and 1.
                Integer follow = (Integer)v.getTag();
                switch (follow){
                    case 0: {
                        // The text, tag and toast change only when ProfileManager reports success;
                        // on failure the state is kept, so the next tap retries the same action.
                        if(ProfileManager.getInstance().followUser(userId)){
                            button.setText("已关注");
                            v.setTag(1);
                            TastyToast.makeText(PetbookApplication.context, "关注成功", 1, 1);
                        }
                        break;
                    }
                    case 1: {
                        if(ProfileManager.getInstance().unfollowUser(userId)){
                            button.setText("关注");
                            v.setTag(0);
                            TastyToast.makeText(PetbookApplication.context, "取消关注成功", 1, 1);
                        }
                        break;
                    }
                }
            }
        };
    }
}
