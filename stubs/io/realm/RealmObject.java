// Stand-in for the Realm database (not served as a jar): base of stored objects.
package io.realm;

/**
 * Has no methods here, unlike Realm's RealmObject, which offers ones such as isValid and
 * deleteFromRealm.
 */
public abstract class RealmObject implements RealmModel {
}
