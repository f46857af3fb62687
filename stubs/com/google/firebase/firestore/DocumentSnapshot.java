// Stand-in for Cloud Firestore's DocumentSnapshot: a copy of one document's fields, turned into a
// bean through its setX methods.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        try {
            return fromData(data, valueType);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize document " + id + " to " + valueType, e);
        }
    }

    // Fields without a setter are left out; so are setters without a field.
    private static <T> T fromData(Map<?, ?> data, Class<T> valueType) throws ReflectiveOperationException {
        T object = valueType.getDeclaredConstructor().newInstance();
        // Only public setX methods are filled here, unlike Firestore, whose mapper also fills
        // public fields.
        for (Method method : valueType.getMethods()) {
            String name = method.getName();
            if (!name.startsWith("set") || name.length() <= 3 || method.getParameterCount() != 1) {
                continue;
            }
            String property = DocumentReference.propertyName(name.substring(3));
            Type type = method.getGenericParameterTypes()[0];
            Object value = data.get(property);
            if (!data.containsKey(property) || (value == null && method.getParameterTypes()[0].isPrimitive())) {
                continue;
            }
            method.invoke(object, convert(value, type));
        }
        return object;
    }

    // Stored Long/Double values take the setter's number type; maps become beans, list items too.
    private static Object convert(Object value, Type type) throws ReflectiveOperationException {
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : Object.class;
        if (value instanceof Number) {
            Number number = (Number) value;
            if (raw == int.class || raw == Integer.class) {
                // A stored Long beyond int range is narrowed silently here, where Firestore's
                // mapper throws instead.
                return number.intValue();
            }
            if (raw == long.class || raw == Long.class) {
                return number.longValue();
            }
            if (raw == double.class || raw == Double.class) {
                return number.doubleValue();
            }
            if (raw == float.class || raw == Float.class) {
                return number.floatValue();
            }
            return value;
        }
        if (value instanceof List && type instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(convert(item, itemType));
            }
            return list;
        }
        if (value instanceof Map && !raw.isInstance(value)) {
            return fromData((Map<?, ?>) value, raw);
        }
        return value;
    }
}
