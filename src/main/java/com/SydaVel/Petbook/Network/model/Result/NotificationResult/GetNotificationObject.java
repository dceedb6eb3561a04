/*
 * Holds one notification as a record Realm can store: a numeric type, message, creation date,
 * context and post content strings, and a RealmList of involved users. Every public getter and
 * setter calls a realmGet$ or realmSet$ method instead of touching the field. A managed proxy
 * subclass that overrides those methods therefore reads and writes the database, while an instance
 * made with new just uses its own fields.
 */
package com.SydaVel.Petbook.Network.model.Result.NotificationResult;

import io.realm.RealmObject;
import io.realm.GetNotificationObjectRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;

/**
 * Implementing the proxy interface supplies the realmGet$/realmSet$ methods that the public
 * accessors dispatch through.
 */
public class GetNotificationObject extends RealmObject implements GetNotificationObjectRealmProxyInterface {
    /**
     * type is a boxed Integer, so an unset value reads as null rather than 0.
     */
    private Integer type;
    private String message;
    /**
     * The date stays the raw string it was given; this class does no parsing or format check.
     */
    private String createDate;
    private String context;
    private String postContent;
    /**
     * On an unmanaged instance this list stays null until setInvolverList is called.
     */
    private RealmList<GetNotificationObjectInvolver> involverList;

    /**
     * An object built with new fails the instanceof test, skips the block and works only on its
     * fields.
     */
    public GetNotificationObject() {
        // Managed Realm proxy subclasses set up their proxy state here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getType() { return realmGet$type(); }

    public void setType(Integer type) { realmSet$type(type); }

    public String getMessage() { return realmGet$message(); }

    public void setMessage(String message) { realmSet$message(message); }

    public String getCreateDate() { return realmGet$createDate(); }

    public void setCreateDate(String createDate) { realmSet$createDate(createDate); }

    public String getContext() { return realmGet$context(); }

    public void setContext(String context) { realmSet$context(context); }

    public String getPostContent() { return realmGet$postContent(); }

    public void setPostContent(String postContent) { realmSet$postContent(postContent); }

    public RealmList<GetNotificationObjectInvolver> getInvolverList() { return realmGet$involverList(); }

    public void setInvolverList(RealmList<GetNotificationObjectInvolver> involverList) { realmSet$involverList(involverList); }

    @Override
    public String realmGet$context() {
        return context;
    }

    @Override
    public String realmGet$createDate() {
        return createDate;
    }

    @Override
    public RealmList realmGet$involverList() {
        return involverList;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public String realmGet$postContent() {
        return postContent;
    }

    @Override
    public Integer realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$context(String context) {
        this.context = context;
    }

    @Override
    public void realmSet$createDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public void realmSet$involverList(RealmList involverList) {
        this.involverList = involverList;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$postContent(String postContent) {
        this.postContent = postContent;
    }

    @Override
    public void realmSet$type(Integer type) {
        this.type = type;
    }
}
