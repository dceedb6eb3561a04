/*
 * Holds one post as a Realm record keyed by a unique int id. It carries sender details, the linked
 * pets, the post date and text, coordinates, distance, reply and like counts, attached storage
 * items and labels. Pets, storage items and labels are RealmLists of other Realm models, so a
 * managed post links to their rows. Every public accessor delegates to a realmGet$ or realmSet$
 * method, letting a managed proxy subclass route reads and writes to the database while a plain
 * instance uses its fields.
 */
package com.SydaVel.Petbook.Network.model.Result.PostResult;

import com.SydaVel.Petbook.Network.model.Result.ProfileResult.PetInfo;
import com.SydaVel.Petbook.Network.model.Result.StorageResult.StorageUploadResultObject;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.PostInfoRealmProxyInterface;
import io.realm.RealmList;

import java.util.Date;

public class PostInfo extends RealmObject implements PostInfoRealmProxyInterface {
    /**
     * Realm allows only one PostInfo per id value; because id is a primitive int, an instance
     * whose id is never set uses 0 as its key.
     */
    @PrimaryKey
    private int id;
    private String senderId;
    private String senderNickname;
    private String senderThumbnailAvatarURL;
    /**
     * On an unmanaged instance this list, like storageList and labels, stays null until its setter
     * is called.
     */
    private RealmList<PetInfo> petList;
    /**
     * Kept as a java.util.Date, unlike the string dates in the notification models.
     */
    private Date postDate;
    private String content;
    /**
     * Latitude and longitude are primitive floats, so they default to 0 rather than null, and a
     * float keeps only about seven significant digits, for example 37.123456 is held at roughly
     * that precision.
     */
    private float latitude;
    private float longitude;
    /**
     * distanceKM is a boxed Float and can be null, unlike the primitive coordinate fields.
     */
    private Float distanceKM;
    /**
     * replyCount and likeCount are primitive ints that default to 0 when not set.
     */
    private int replyCount;
    private int likeCount;
    /**
     * isYouLike is an int rather than a boolean, and this class does not limit it to any set of
     * values.
     */
    private int isYouLike;
    private float hotPoint;
    private RealmList<StorageUploadResultObject> storageList;
    private RealmList<PostLabelResult> labels;

    /**
     * A plain new instance fails the instanceof test and only works on its own fields.
     */
    public PostInfo() {
        // Managed Realm proxy subclasses set up their proxy state here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    /**
     * On a managed instance Realm refuses to change the primary key after the object is created,
     * so set the id before the object is stored.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public String getSenderId() {
        return realmGet$senderId();
    }

    public void setSenderId(String senderId) {
        realmSet$senderId(senderId);
    }

    public String getSenderNickname() {
        return realmGet$senderNickname();
    }

    public void setSenderNickname(String senderNickname) {
        realmSet$senderNickname(senderNickname);
    }

    public String getSenderThumbnailAvatarURL() {
        return realmGet$senderThumbnailAvatarURL();
    }

    public void setSenderThumbnailAvatarURL(String senderThumbnailAvatarURL) {
        realmSet$senderThumbnailAvatarURL(senderThumbnailAvatarURL);
    }

    public RealmList<PetInfo> getPetList() {
        return realmGet$petList();
    }

    public void setPetList(RealmList<PetInfo> petList) {
        realmSet$petList(petList);
    }

    public Date getPostDate() {
        return realmGet$postDate();
    }

    public void setPostDate(Date postDate) {
        realmSet$postDate(postDate);
    }

    public String getContent() {
        return realmGet$content();
    }

    public void setContent(String content) {
        realmSet$content(content);
    }

    public float getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(float latitude) {
        realmSet$latitude(latitude);
    }

    public float getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(float longitude) {
        realmSet$longitude(longitude);
    }

    /**
     * The stored Float is auto-unboxed to float on return, so call this only after a non-null
     * distance has been set.
     */
    public float getDistanceKM() {
        return realmGet$distanceKM();
    }

    public void setDistanceKM(Float distanceKM) {
        realmSet$distanceKM(distanceKM);
    }

    public int getReplyCount() {
        return realmGet$replyCount();
    }

    public void setReplyCount(int replyCount) {
        realmSet$replyCount(replyCount);
    }

    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        realmSet$likeCount(likeCount);
    }

    public int getIsYouLike() {
        return realmGet$isYouLike();
    }

    public void setIsYouLike(int isYouLike) {
        realmSet$isYouLike(isYouLike);
    }

    public void setHotPoint(float hotPoint) {
    }

    public float getHotPoint() {
        return realmGet$hotPoint();
    }

    public RealmList<StorageUploadResultObject> getStorageList() {
        return realmGet$storageList();
    }

    public void setStorageList(RealmList<StorageUploadResultObject> storageList) {
        realmSet$storageList(storageList);
    }

    public RealmList<PostLabelResult> getLabels() {
        return realmGet$labels();
    }

    public void setLabels(RealmList<PostLabelResult> labels) {
        realmSet$labels(labels);
    }

    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public Float realmGet$distanceKM() {
        return distanceKM;
    }

    @Override
    public float realmGet$hotPoint() {
        return hotPoint;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$isYouLike() {
        return isYouLike;
    }

    /**
     * Returns the raw RealmList type; getLabels hands it out as RealmList<PostLabelResult> by
     * unchecked conversion, so element types are not checked here.
     */
    @Override
    public RealmList realmGet$labels() {
        return labels;
    }

    @Override
    public float realmGet$latitude() {
        return latitude;
    }

    @Override
    public int realmGet$likeCount() {
        return likeCount;
    }

    @Override
    public float realmGet$longitude() {
        return longitude;
    }

    @Override
    public RealmList realmGet$petList() {
        return petList;
    }

    @Override
    public Date realmGet$postDate() {
        return postDate;
    }

    @Override
    public int realmGet$replyCount() {
        return replyCount;
    }

    @Override
    public String realmGet$senderId() {
        return senderId;
    }

    @Override
    public String realmGet$senderNickname() {
        return senderNickname;
    }

    @Override
    public String realmGet$senderThumbnailAvatarURL() {
        return senderThumbnailAvatarURL;
    }

    @Override
    public RealmList realmGet$storageList() {
        return storageList;
    }

    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$distanceKM(Float distanceKM) {
        this.distanceKM = distanceKM;
    }

    @Override
    public void realmSet$hotPoint(float hotPoint) {
        this.hotPoint = hotPoint;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$isYouLike(int isYouLike) {
        this.isYouLike = isYouLike;
    }

    @Override
    public void realmSet$labels(RealmList labels) {
        this.labels = labels;
    }

    @Override
    public void realmSet$latitude(float latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$likeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void realmSet$longitude(float longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$petList(RealmList petList) {
        this.petList = petList;
    }

    @Override
    public void realmSet$postDate(Date postDate) {
        this.postDate = postDate;
    }

    @Override
    public void realmSet$replyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    @Override
    public void realmSet$senderId(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public void realmSet$senderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    @Override
    public void realmSet$senderThumbnailAvatarURL(String senderThumbnailAvatarURL) {
        this.senderThumbnailAvatarURL = senderThumbnailAvatarURL;
    }

    @Override
    public void realmSet$storageList(RealmList storageList) {
        this.storageList = storageList;
    }
}
