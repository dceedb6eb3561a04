// Stand-in for the Realm database (not served as a jar): a model's list field, a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
