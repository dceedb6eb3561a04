// Stand-in for the Realm database (not served as a jar): a query over a snapshot of one class's
// stored objects; each filter narrows it, fields are read by name.
package io.realm;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return keep(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> greaterThan(String field, Date date) {
        return keep(field, v -> v instanceof Date && ((Date) v).after(date));
    }

    public RealmQuery<E> in(String field, String[] values) {
        return keep(field, v -> Arrays.asList(values).contains(v));
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, float max) {
        return keep(field, v -> v instanceof Number && ((Number) v).floatValue() <= max);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(rows);
    }

    // Sort has only DESCENDING, the one order the app asks for.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String field, Sort order) {
        // The order argument is ignored: rows always sort descending with nulls last, whereas
        // Realm sorts by the order it is given.
        RealmResults<E> sorted = new RealmResults<E>(rows);
        Comparator<Comparable> byValue = Comparator.nullsLast(Comparator.reverseOrder());
        sorted.sort((x, y) -> byValue.compare((Comparable) Realm.value(x, field), (Comparable) Realm.value(y, field)));
        return sorted;
    }

    private RealmQuery<E> keep(String field, Predicate<Object> test) {
        rows.removeIf(row -> !test.test(Realm.value(row, field)));
        return this;
    }
}
