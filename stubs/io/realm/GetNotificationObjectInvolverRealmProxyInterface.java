// Stand-in for the Realm database (not served as a jar): accessors of a notification's involver.
package io.realm;

public interface GetNotificationObjectInvolverRealmProxyInterface {
    String realmGet$avatarURL();

    String realmGet$city();

    Integer realmGet$id();

    String realmGet$nickname();

    void realmSet$avatarURL(String avatarURL);

    void realmSet$city(String city);

    void realmSet$id(Integer id);

    void realmSet$nickname(String nickname);
}
