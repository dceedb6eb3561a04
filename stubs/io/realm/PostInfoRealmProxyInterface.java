// Stand-in for the Realm database (not served as a jar): accessors of a post.
package io.realm;

import java.util.Date;

public interface PostInfoRealmProxyInterface {
    String realmGet$content();

    Float realmGet$distanceKM();

    float realmGet$hotPoint();

    int realmGet$id();

    int realmGet$isYouLike();

    RealmList realmGet$labels();

    float realmGet$latitude();

    int realmGet$likeCount();

    float realmGet$longitude();

    RealmList realmGet$petList();

    Date realmGet$postDate();

    int realmGet$replyCount();

    String realmGet$senderId();

    String realmGet$senderNickname();

    String realmGet$senderThumbnailAvatarURL();

    RealmList realmGet$storageList();

    void realmSet$content(String content);

    void realmSet$distanceKM(Float distanceKM);

    void realmSet$hotPoint(float hotPoint);

    void realmSet$id(int id);

    void realmSet$isYouLike(int isYouLike);

    void realmSet$labels(RealmList labels);

    void realmSet$latitude(float latitude);

    void realmSet$likeCount(int likeCount);

    void realmSet$longitude(float longitude);

    void realmSet$petList(RealmList petList);

    void realmSet$postDate(Date postDate);

    void realmSet$replyCount(int replyCount);

    void realmSet$senderId(String senderId);

    void realmSet$senderNickname(String senderNickname);

    void realmSet$senderThumbnailAvatarURL(String senderThumbnailAvatarURL);

    void realmSet$storageList(RealmList storageList);
}
