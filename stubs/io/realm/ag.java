// Stand-in for the Realm database (not served as a jar): query results.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class ag<E> extends ArrayList<E> {
    ag(Collection<E> rows) {
        super(rows);
    }

    public E fA(int i) {
        return get(i);
    }
}
