// Stand-in for the Realm database (not served as a jar): sort order.
package io.realm;

public enum Sort {
    DESCENDING
}
