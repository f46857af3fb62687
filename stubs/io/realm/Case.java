// Stand-in for Realm's io.realm.Case (case sensitivity of a string predicate).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
