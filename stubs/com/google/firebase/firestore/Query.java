// Stand-in for Cloud Firestore's Query: equality filters and one ordering over the documents of a
// collection in the in-memory store of FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore db;
    final String path;
    private final Map<String, Object> equalities;
    private String orderField;
    private Direction direction;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
        this.equalities = new LinkedHashMap<>();
    }

    private Query copy() {
        Query query = new Query(db, path);
        query.equalities.putAll(equalities);
        query.orderField = orderField;
        query.direction = direction;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.equalities.put(field, DocumentReference.normalize(value));
        return query;
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> entry : db.documents.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix) || key.indexOf('/', prefix.length()) >= 0) {
                continue;
            }
            Map<String, Object> data = entry.getValue();
            boolean keep = true;
            for (Map.Entry<String, Object> equality : equalities.entrySet()) {
                if (!data.containsKey(equality.getKey())
                        || !Objects.equals(data.get(equality.getKey()), equality.getValue())) {
                    keep = false;
                    break;
                }
            }
            // As on the server, ordering by a field leaves out documents without it.
            if (keep && (orderField == null || data.containsKey(orderField))) {
                matches.add(new DocumentSnapshot(key.substring(prefix.length()), new HashMap<>(data)));
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = (a, b) -> compare(a.data.get(orderField), b.data.get(orderField));
            // Ties keep ascending document-ID order even for DESCENDING, since the sort is stable
            // over the TreeMap's key order, whereas Firestore breaks ties by ID in the direction
            // of the last ordering.
            Collections.sort(matches, direction == Direction.DESCENDING ? order.reversed() : order);
        }
        return Tasks.forResult(new QuerySnapshot(matches));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of different kinds throw ClassCastException here, while Firestore orders them by
        // type first.
        return ((Comparable) a).compareTo(b);
    }
}
