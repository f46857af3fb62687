// Stand-in for Realm's io.realm.RealmQuery: filters and sorts the in-memory store of Realm.java,
// reading the model's fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // A field of another type simply fails to match here, where Realm rejects the query with
        // an IllegalArgumentException for the type mismatch.
        conditions.add(row -> Objects.equals(read(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(row -> Objects.equals(read(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        conditions.add(row -> {
            Object fieldValue = read(row, fieldName);
            if (!(fieldValue instanceof String)) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                // Case-insensitive matching here lower-cases across all of Unicode, while Realm
                // folds case only for Latin-1 letters.
                return ((String) fieldValue).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) fieldValue).contains(value);
        });
        return this;
    }

    // The order applies to the whole result, whatever predicates follow it.
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    // Evaluates the query against the store as it is now.
    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        for (Object row : Realm.table(clazz)) {
            boolean matches = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                rows.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<E> order = (a, b) -> compare(read(a, sortField), read(b, sortField));
            Collections.sort(rows, sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    // Nulls sort before any value.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable) a).compareTo(b);
    }

    private static Object read(Object row, String fieldName) {
        for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
