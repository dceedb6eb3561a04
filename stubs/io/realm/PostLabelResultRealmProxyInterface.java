// Stand-in for the Realm database (not served as a jar): accessors of a post label.
package io.realm;

public interface PostLabelResultRealmProxyInterface {
    Boolean realmGet$hidden();

    Integer realmGet$id();

    String realmGet$name();

    void realmSet$hidden(Boolean hidden);

    void realmSet$id(Integer id);

    void realmSet$name(String name);
}
