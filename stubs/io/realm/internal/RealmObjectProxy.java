// Stand-in for Realm's io.realm.internal.RealmObjectProxy, which the generated proxy classes
// implement; this stand-in stores the model classes themselves, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
