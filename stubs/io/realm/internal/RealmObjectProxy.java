// Stand-in for the Realm database (not served as a jar): managed proxy hook (no proxies here).
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
