/*
 * Realm row mapping a unique String key to a String value; the no-argument constructor is the one
 * Realm needs to create rows.
 */
package com.SydaVel.Petbook.Storage.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KeyValueItem extends RealmObject {
    @PrimaryKey
    private String key;
    private String value;

    public KeyValueItem() {
    }

    public KeyValueItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
