/*
 * Holds one user involved in a notification (numeric id, nickname, avatar URL and city) as a
 * record Realm can store, and GetNotificationObject keeps these in its involverList. The public
 * accessors go through realmGet$/realmSet$, so a managed proxy's overrides reach the database
 * while a plain instance uses its fields.
 */
package com.SydaVel.Petbook.Network.model.Result.NotificationResult;

import io.realm.RealmObject;
import io.realm.GetNotificationObjectInvolverRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GetNotificationObjectInvolver extends RealmObject implements GetNotificationObjectInvolverRealmProxyInterface {
    private Integer id;
    private String nickname;
    private String avatarURL;
    private String city;

    /**
     * A plain new instance fails the instanceof test and only keeps its field values.
     */
    public GetNotificationObjectInvolver() {
        // Managed Realm proxy subclasses set up their proxy state here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() { return realmGet$id(); }

    public void setId(Integer id) { realmSet$id(id); }

    public String getNickname() { return realmGet$nickname(); }

    public void setNickname(String nickname) { realmSet$nickname(nickname); }

    public String getAvatarURL() { return realmGet$avatarURL(); }

    public void setAvatarURL(String avatarURL) { realmSet$avatarURL(avatarURL); }

    public String getCity() { return realmGet$city(); }

    public void setCity(String city) { realmSet$city(city); }

    @Override
    public String realmGet$avatarURL() {
        return avatarURL;
    }

    @Override
    public String realmGet$city() {
        return city;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public void realmSet$avatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    @Override
    public void realmSet$city(String city) {
        this.city = city;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }
}
