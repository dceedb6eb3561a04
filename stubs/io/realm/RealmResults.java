// Stand-in for the Realm database (not served as a jar): query results.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {
    /**
     * A fixed copy that can be edited; Realm's results update live and reject add.
     */
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
