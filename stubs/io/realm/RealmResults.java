// Stand-in for Realm's io.realm.RealmResults: a live list that runs its query again whenever the
// in-memory store of Realm.java has changed.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private long rowsVersion = -1;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        // Inside a transaction the rows' fields may change without a version bump.
        if (rows == null || rowsVersion != Realm.version || Realm.inTransaction) {
            rows = query.run();
            rowsVersion = Realm.version;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean deleteAllFromRealm() {
        List<E> doomed = rows();
        List<Object> table = Realm.table(query.clazz);
        for (E row : doomed) {
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == row) {
                    table.remove(i);
                    break;
                }
            }
        }
        Realm.version++;
        return !doomed.isEmpty();
    }
}
