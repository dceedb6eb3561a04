/*
 * Tracks the signed-in user's profile and follow list, and loads other users' profiles and pets.
 * The constructor does work only when a stored token exists: it restores the saved profile JSON,
 * then asks the server to update the user's city and resend the profile. `refreshSelfProfile`
 * replaces the static `selfUserInfo` and saves it as JSON. `followUser` and `unfollowUser` edit
 * the local follow list on success and then refresh. `getRelationship` compares ids with that
 * profile and its follow list, which `PostManager` also reads for the Follow feed.
 */
package com.SydaVel.Petbook.Manager;

import com.SydaVel.Petbook.Network.NetworkManager;
import com.SydaVel.Petbook.Network.ResultCallback;
import com.SydaVel.Petbook.Network.model.Request.MotherRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileFollowRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileGetPetInfoRequest;
import com.SydaVel.Petbook.Network.model.Request.Profile.ProfileGetUserProfileRequest;
import com.SydaVel.Petbook.Network.model.Result.MotherResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileGetPetInfoResult;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserFollow;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfo;
import com.SydaVel.Petbook.Network.model.Result.ProfileResult.ProfileUserInfoResult;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ProfileManager {

    public interface UserProfileCallback {
        public void onUserProfile( ProfileUserInfo userInfo);
    }
    public interface PetInfoCallback {
        public void onPetInfo(PetInfo petInfo);
    }
    public enum Relationship
    {
        NotFriend,
        Friend,
        Self
    }

    private static final ProfileManager instance = new ProfileManager();
    public static ProfileManager getInstance() {
        return instance;
    }

    /**
     * Null until a saved or fetched profile exists; replaced as a whole on each successful
     * refresh.
     */
    private static ProfileUserInfo selfUserInfo;

    private ProfileManager()
    {
        String token = GlobalManager.getInstance().getToken();
        if( token != null && token.length() > 0 ) {

            // Gson returns null for a null string, so a missing saved value leaves `selfUserInfo`
            // unset.
            ProfileUserInfo profileUserInfo = (new Gson()).fromJson( GlobalManager.getInstance().getValue( "SelfUserInfo"), ProfileUserInfo.class );
            if( profileUserInfo != null )
            {
                selfUserInfo = profileUserInfo;
            }

            updateUsersCity();
            refreshSelfProfile();
        }

    }

    public void updateUsersCity() {
        // The callback is empty, so the result and any failure are ignored.
        NetworkManager.getInstance().postRequest("/Profile/updateUsersCity", new MotherRequest(), MotherResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {

            }
        });
    }

    public void refreshSelfProfile()
    {

        // Unlike `loadUserProfile`, this sends the request with no profile id set.
        NetworkManager.getInstance().postRequest("/Profile/getUserProfile", new MotherRequest(), ProfileUserInfoResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {
                if (status >= 0) {
                    selfUserInfo = ((ProfileUserInfoResult) result).getProfile();

                    // Saved under "SelfUserInfo" so the constructor can restore it on the next
                    // launch before the refresh answers.
                    GlobalManager.getInstance().saveValue( new Gson().toJson(selfUserInfo), "SelfUserInfo");
                }
            }
        });
    }
    public ProfileUserInfo getSelfUserInfo() {
        return selfUserInfo;
    }

    public void loadUserProfile(final String profileId, final UserProfileCallback callback)
    {
        ProfileGetUserProfileRequest profileGetUserProfileRequest = new ProfileGetUserProfileRequest();
        profileGetUserProfileRequest.setProfileId( profileId );
        NetworkManager.getInstance().postRequest("/Profile/getUserProfile", profileGetUserProfileRequest, ProfileUserInfoResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {
                // On a negative status the callback is never called.
                if (status >= 0) {
                    ProfileUserInfoResult profileUserInfoResult = (ProfileUserInfoResult)result;
                    callback.onUserProfile( profileUserInfoResult.getProfile() );
                }
            }
        });
    }

    public void loadPetInfo(final String petId, final PetInfoCallback callback) {
        ProfileGetPetInfoRequest profileGetPetInfoRequest = new ProfileGetPetInfoRequest();
        // `petId` must be numeric text; otherwise `Integer.valueOf` throws `NumberFormatException`
        // before any request is sent.
        profileGetPetInfoRequest.setPetId( Integer.valueOf(petId) );
        NetworkManager.getInstance().postRequest("/Profile/getPetInfo", profileGetPetInfoRequest, ProfileGetPetInfoResult.class, new ResultCallback() {
            @Override
            public void onResult(MotherResult result, Integer status) {
                if (status >= 0) {
                    ProfileGetPetInfoResult profileGetPetInfoResult = (ProfileGetPetInfoResult)result;
                    callback.onPetInfo( profileGetPetInfoResult.getPetInfo() );
                }
            }
        });

    }



    /**
     * Returns Self for the user's own id, Friend when the id is in the follow list, and NotFriend
     * otherwise; with own id 42, "42" gives Self. When `profileId` or `selfUserInfo` is null, it
     * returns Self.
     */
    public Relationship getRelationship(String profileId)
    {
        Relationship relationship = Relationship.NotFriend;
        if( profileId != null && selfUserInfo != null ) {
            // The own id is compared as text, so "042" does not match 42.
            if (profileId.equals(String.valueOf(selfUserInfo.getId()))) {
                return Relationship.Self;
            }

            ArrayList<ProfileUserFollow> friendList = new ArrayList<ProfileUserFollow>(selfUserInfo.getFollowList());
            for (ProfileUserFollow follow : friendList) {
                if (follow.getProfileId().equals(profileId)) {
                    return Relationship.Friend;
                }
            }
        }
        else
        {
            return Relationship.Self;
        }
        return relationship;
    }

    /**
     * Returns true as soon as the request is sent, not when the server accepts it, and false only
     * for a null or empty id.
     */
    public Boolean followUser( final String profileId )
    {
        Boolean followResult = false;
        if( profileId == null || profileId.length() == 0 ) {
            followResult = false;
        }
        else
        {
            ProfileFollowRequest profileFollowRequest = new ProfileFollowRequest();
            profileFollowRequest.setProfileId( profileId );
            NetworkManager.getInstance().postRequest("/Profile/followById", profileFollowRequest, MotherResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0) {

                        ProfileUserFollow profileUserFollow = new ProfileUserFollow();
                        ProfileUserInfo userInfo = getSelfUserInfo();
                        profileUserFollow.setProfileId( profileId );
                        // Updates the local list for immediate effect, when there is one. The
                        // refresh below then replaces it with the server's version.
                        if( userInfo != null && userInfo.getFollowList() != null ) {
                            userInfo.getFollowList().add( profileUserFollow );
                        }

                    }

                    // Runs after either outcome, so the profile is fetched again even when the
                    // follow request failed.
                    refreshSelfProfile();

                }
            });

            followResult = true;

        }

        return followResult;

    }

    /**
     * Returns true once the request is sent, and false only for a null or empty id.
     */
    public Boolean unfollowUser( final String profileId )
    {
        Boolean unfollowResult = false;
        if( profileId == null || profileId.length() == 0 ) {
            unfollowResult = false;
        }
        else
        {
            ProfileFollowRequest profileUnfollowRequest = new ProfileFollowRequest();
            profileUnfollowRequest.setProfileId( profileId );
            NetworkManager.getInstance().postRequest("/Profile/disfollowById", profileUnfollowRequest, MotherResult.class, new ResultCallback() {
                @Override
                public void onResult(MotherResult result, Integer status) {
                    if (status >= 0 && getSelfUserInfo() != null && getSelfUserInfo().getFollowList() != null) {

                        // Builds a new list that leaves out every entry for `profileId`, so
                        // duplicate entries are all dropped.
                        ArrayList<ProfileUserFollow> userfollowList = new ArrayList<ProfileUserFollow>();
                        for( ProfileUserFollow userFollowObject : getSelfUserInfo().getFollowList() )
                        {
                            if( profileId.equals(userFollowObject.getProfileId()) == false )
                            {
                                userfollowList.add( userFollowObject );
                            }
                        }
                        // Swaps in the filtered list instead of removing items from the old one in
                        // place.
                        getSelfUserInfo().setFollowList(userfollowList);
                    }

                    // Refetches the profile whether or not the unfollow succeeded.
                    refreshSelfProfile();

                }
            });

            unfollowResult = true;

        }


        return unfollowResult;

    }





}
