// Stand-in for the Realm database (not served as a jar): accessors of a notification.
package io.realm;

public interface GetNotificationObjectRealmProxyInterface {
    String realmGet$context();

    String realmGet$createDate();

    RealmList realmGet$involverList();

    String realmGet$message();

    String realmGet$postContent();

    Integer realmGet$type();

    void realmSet$context(String context);

    void realmSet$createDate(String createDate);

    void realmSet$involverList(RealmList involverList);

    void realmSet$message(String message);

    void realmSet$postContent(String postContent);

    void realmSet$type(Integer type);
}
