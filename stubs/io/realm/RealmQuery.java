// Stands in for Realm Java's io.realm.RealmQuery (Realm Java runs only on Android's native library):
// conditions on the models' fields, read by name; an unknown field throws IllegalArgumentException.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final Collection<E> source;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz, Collection<E> source) {
        this.clazz = clazz;
        this.source = source;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        Field field = field(fieldName);
        if (value != null && Realm.kind(field.getType()) != Realm.kind(value.getClass())) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + field.getType().getSimpleName() + ", value " + value.getClass().getSimpleName() + ".");
        }
        fields.add(field);
        values.add(Realm.normal(value));
        return this;
    }

    private Field field(String fieldName) {
        Class<?> type = clazz;
        if (type == null) {
            // A list made with new RealmList<>() does not know its element class: take it from an element.
            synchronized (Realm.class) {
                if (source.isEmpty()) {
                    return null;
                }
                type = source.iterator().next().getClass();
            }
        }
        return Realm.field(type, fieldName);
    }

    /** The objects that meet every condition, read from the store (or list) now. */
    private List<E> matches() {
        List<E> result = new ArrayList<E>();
        synchronized (Realm.class) {
            for (E object : source) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Objects.equals(Realm.normal(Realm.read(fields.get(i), object)), values.get(i));
                }
                if (match) {
                    result.add(object);
                }
            }
        }
        return result;
    }

    /** Largest value of a number field, null when no object matches (as Realm returns). */
    public Number max(String fieldName) {
        Field field = field(fieldName);
        if (field != null && Realm.kind(field.getType()) != Long.class && Realm.kind(field.getType()) != Double.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was " + field.getType().getSimpleName() + ", expected a number.");
        }
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) Realm.normal(Realm.read(field, object));
            if (value != null && (max == null || Double.compare(value.doubleValue(), max.doubleValue()) > 0)) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<E>(clazz, matches());
    }

    public RealmResults<E> findAllAsync() {
        // This runs at once and returns loaded results here, unlike Realm Java, which finishes the
        // query later on a background thread and gives results that start out not loaded.
        return findAll();
    }

    /** Ascending, nulls first, as Realm sorts. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAllSorted(String fieldName) {
        final Field field = field(fieldName);
        List<E> result = matches();
        final Comparator<Comparable> order = Comparator.nullsFirst(Comparator.<Comparable>naturalOrder());
        result.sort((a, b) -> order.compare((Comparable) Realm.normal(Realm.read(field, a)), (Comparable) Realm.normal(Realm.read(field, b))));
        return new RealmResults<E>(clazz, result);
    }

    /** The first match, or null when none. */
    public E findFirst() {
        List<E> result = matches();
        return result.isEmpty() ? null : result.get(0);
    }

    /** Found at once here; like findFirst, null when none. */
    public E findFirstAsync() {
        // In Realm Java the async call never gives null: it gives an object that is not yet loaded
        // and stays invalid when nothing matches.
        return findFirst();
    }
}
