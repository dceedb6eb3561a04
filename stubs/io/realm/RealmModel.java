// Stand-in for the Realm database (not served as a jar): marker of stored models.
package io.realm;

public interface RealmModel {
}
