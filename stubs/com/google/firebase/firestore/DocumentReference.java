// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the
// in-memory store of FirebaseFirestore; a bean's getters give the document's fields.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Returns a task that is already complete, whereas Firestore's own get finishes later, after
     * the read.
     */
    public Task<DocumentSnapshot> get() {
        Map<String, Object> data = db.documents.get(path);
        return Tasks.forResult(new DocumentSnapshot(getId(), data == null ? null : new HashMap<>(data)));
    }

    public Task<Void> set(Object data) {
        db.documents.put(path, toData(data));
        return Tasks.forResult(null);
    }

    /**
     * A dotted name such as "a.b" is stored here as one literal key, whereas Firestore treats it
     * as a path into a nested map.
     */
    public Task<Void> update(String field, Object value) {
        Map<String, Object> data = db.documents.get(path);
        if (data == null) {
            return Tasks.forException(new IllegalStateException("NOT_FOUND: No document to update: " + path));
        }
        if (value instanceof FieldValue) {
            data.put(field, ((FieldValue) value).applyTo(data.get(field)));
        } else {
            data.put(field, normalize(value));
        }
        return Tasks.forResult(null);
    }

    // A Map's entries, or a bean's getX/isX properties, as document fields.
    private static Map<String, Object> toData(Object object) {
        Map<String, Object> data = new HashMap<>();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                data.put((String) entry.getKey(), normalize(entry.getValue()));
            }
            return data;
        }
        for (Method method : object.getClass().getMethods()) {
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                    || method.getDeclaringClass() == Object.class || method.getReturnType() == void.class) {
                continue;
            }
            String name = method.getName();
            String property;
            if (name.startsWith("get") && name.length() > 3) {
                property = name.substring(3);
            } else if (name.startsWith("is") && name.length() > 2
                    && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                property = name.substring(2);
            } else {
                continue;
            }
            try {
                data.put(propertyName(property), normalize(method.invoke(object)));
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException("Could not read property " + property + " of " + object.getClass(), e);
            }
        }
        return data;
    }

    // Whole numbers are stored as Long, other numbers as Double, beans as maps.
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list;
        }
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number
                || value instanceof Date) {
            return value;
        }
        // A Map, or a nested bean such as a list item.
        return toData(value);
    }

    // "ActionStatus" becomes "actionStatus"; "URL" stays "URL".
    static String propertyName(String name) {
        if (name.length() > 1 && Character.isUpperCase(name.charAt(0)) && Character.isUpperCase(name.charAt(1))) {
            return name;
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
