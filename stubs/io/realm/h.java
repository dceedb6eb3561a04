// Stand-in for the Realm database (not served as a jar): accessors of a notification.
package io.realm;

public interface h {
    String realmGet$context();

    String realmGet$createDate();

    z realmGet$involverList();

    String realmGet$message();

    String realmGet$postContent();

    Integer realmGet$type();

    void realmSet$context(String context);

    void realmSet$createDate(String createDate);

    void realmSet$involverList(z involverList);

    void realmSet$message(String message);

    void realmSet$postContent(String postContent);

    void realmSet$type(Integer type);
}
