/*
 * Loads feed posts for four list types, each through its own server endpoint, and caches them in
 * one shared post realm. In every case the callback first merges a successful response into the
 * realm, then answers from the whole realm with its own filter and sort. Callers therefore still
 * get cached posts when a request fails. Hot keeps posts from the last 14 days ordered by
 * `hotPoint`, Follow keeps senders in the user's follow list, Nearly keeps posts within 3 km, and
 * Special keeps one sender; the last three put the newest id first.
 */
package com.SydaVel.Petbook.Manager;

import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.Post.PostGetPostRequest;
import com.SydaVel.Petbook.Network.model.Request.Post.PostGetUserPostRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostGetUserPostResult;
import com.SydaVel.Petbook.Network.model.Result.PostResult.PostInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserFollow;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PostManager {

    public enum PostType {
        Hot,
        Nearly,
        Follow,
        Special
    }

    /**
     * The eager instance runs the constructor when the class loads, which sets `postRealm`; the
     * static `loadPosts` relies on it, so this class must load after `GlobalManager.init`.
     */
    private static final PostManager instance = new PostManager();

    private static Realm postRealm;

    private PostManager() {
        postRealm = GlobalManager.getInstance().getRealm("PostRealm");
    }

    public static Realm getPostRealm() {
        return postRealm;
    }

    /**
     * `startRef` is a begin index as text, such as "20"; a non-numeric value throws
     * `NumberFormatException`. `selectedProfileId` is used only by Special. A type matching no
     * branch, including null, sends nothing and never calls back.
     */
    public static void loadPosts(PostType type, final String selectedProfileId, String startRef , final PostListCallback callback) {

        if( type == PostType.Hot )
        {
            PostGetPostRequest postGetPostRequest = new PostGetPostRequest();
            if( startRef != null && startRef.length() > 0 )
            {
                postGetPostRequest.setBeginIndex( Integer.valueOf( startRef ) );
            }

            NetworkManager.getInstance().postRequest("/Post/getHotPostList", postGetPostRequest, PostGetUserPostResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0) {
                        PostGetUserPostResult postResult = (PostGetUserPostResult) result;

                        postRealm.beginTransaction();
                        postRealm.insertOrUpdate( postResult.getPostList() );
                        postRealm.commitTransaction();
                    }

                    Date currentDate = new Date();


                    // Only posts from the last 14 days.
                    Date beginDate = new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime( beginDate );
                    // The cutoff is exactly 14 days before now, to the millisecond, and
                    // `greaterThan` leaves out a post dated exactly at the cutoff.
                    c.add(Calendar.DATE, -14);
                    beginDate = c.getTime();

                    // Reads the whole cache, not just this page, with the highest `hotPoint`
                    // first.
                    RealmResults posts = postRealm.where(PostInfo.class).greaterThan( "postDate", beginDate ).findAllSorted( "hotPoint", Sort.DESCENDING );
                    ArrayList<PostInfo> results = new ArrayList<PostInfo>( postRealm.copyFromRealm( posts ) );



                    // Reached even when status is negative, so a failed request still delivers the
                    // cached list.
                    callback.onPostsLoaded( results );

                }
            });

        }
        else if( type == PostType.Follow  ) {
            PostGetPostRequest postGetPostRequest = new PostGetPostRequest();
            // The same range is sent for Nearly.
            postGetPostRequest.setRangeType( PostGetPostRequest.GetHotPostRangeTypeNation );
            if( startRef != null && startRef.length() > 0 )
            {
                postGetPostRequest.setBeginIndex( Integer.valueOf( startRef ) );
            }

            NetworkManager.getInstance().postRequest("/Post/getFollowedPost", postGetPostRequest, PostGetUserPostResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0) {
                        PostGetUserPostResult postResult = (PostGetUserPostResult) result;

                        postRealm.beginTransaction();
                        postRealm.insertOrUpdate( postResult.getPostList() );
                        postRealm.commitTransaction();
                    }

                    // Filters by the locally held follow list, which may not be loaded yet.
                    // Without one, the callback gets null rather than an empty list.
                    ProfileUserInfo userInfo = ProfileManager.getInstance().getSelfUserInfo();
                    if( userInfo != null && userInfo.getFollowList() != null && userInfo.getFollowList().size() > 0) {
                        ArrayList<String> ids = new ArrayList<String>();
                        for( ProfileUserFollow follow : userInfo.getFollowList() )
                        {
                            ids.add( follow.getProfileId() );
                        }

                        // `in()` matches `senderId` against the followed profile ids as strings.
                        RealmResults posts = postRealm.where(PostInfo.class).in("senderId", ids.toArray( new String[ ids.size() ] ) ).findAllSorted( "id", Sort.DESCENDING );
                        ArrayList<PostInfo> results = new ArrayList<PostInfo>(postRealm.copyFromRealm(posts));
                        callback.onPostsLoaded( results );
                    }
                    else
                    {
                        callback.onPostsLoaded( null );

                    }


                }
            });

        }
        else if( type == PostType.Nearly  ) {
            PostGetPostRequest postGetPostRequest = new PostGetPostRequest();
            postGetPostRequest.setRangeType( PostGetPostRequest.GetHotPostRangeTypeNation );
            if( startRef != null && startRef.length() > 0 )
            {
                postGetPostRequest.setBeginIndex( Integer.valueOf( startRef ) );
            }

            NetworkManager.getInstance().postRequest("/Post/getNearlyPostList", postGetPostRequest, PostGetUserPostResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0) {
                        PostGetUserPostResult postResult = (PostGetUserPostResult) result;

                        postRealm.beginTransaction();
                        postRealm.insertOrUpdate( postResult.getPostList() );
                        postRealm.commitTransaction();
                    }

                    Date currentDate = new Date();

                    // This local filter uses 3.0f on distanceKM and is independent of the range
                    // sent with the request.
                    RealmResults posts = postRealm.where(PostInfo.class).lessThanOrEqualTo( "distanceKM", 3.0f ).findAllSorted( "id", Sort.DESCENDING );
                    ArrayList<PostInfo> results = new ArrayList<PostInfo>( postRealm.copyFromRealm( posts ) );
                    callback.onPostsLoaded( results );
                }
            });

        }
        else if( type == PostType.Special  )
        {
            // When `selectedProfileId` is empty, the request goes without a profile id, but the
            // local query below still filters on `selectedProfileId` as given.
            PostGetUserPostRequest postGetUserPostRequest = new PostGetUserPostRequest();
            if( selectedProfileId != null && selectedProfileId.length() > 0 )
            {
                // A non-numeric id throws `NumberFormatException` before any request is sent.
                postGetUserPostRequest.setProfileId( Integer.valueOf( selectedProfileId ) );
            }

            NetworkManager.getInstance().postRequest("/Post/getUserPostList", postGetUserPostRequest, PostGetUserPostResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0) {
                        PostGetUserPostResult postResult = (PostGetUserPostResult) result;

                        postRealm.beginTransaction();
                        postRealm.insertOrUpdate( postResult.getPostList() );
                        postRealm.commitTransaction();
                    }

                    Date currentDate = new Date();

                    RealmResults posts = postRealm.where(PostInfo.class).equalTo( "senderId", selectedProfileId ).findAllSorted( "id", Sort.DESCENDING );
                    ArrayList<PostInfo> results = new ArrayList<PostInfo>( postRealm.copyFromRealm( posts ) );
                    callback.onPostsLoaded( results );
                }
            });

        }


    }


}
