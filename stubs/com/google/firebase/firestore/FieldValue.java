// Stand-in for Cloud Firestore's FieldValue: only increment, applied by DocumentReference.update.
package com.google.firebase.firestore;

public class FieldValue {

    private final long amount;

    private FieldValue(long amount) {
        this.amount = amount;
    }

    public static FieldValue increment(long amount) {
        return new FieldValue(amount);
    }

    // A field that holds no number becomes the amount itself, as on the server.
    Object applyTo(Object current) {
        if (current instanceof Double) {
            return (Double) current + amount;
        }
        if (current instanceof Long) {
            return (Long) current + amount;
        }
        return amount;
    }
}
