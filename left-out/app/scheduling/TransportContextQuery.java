/*
 * Runs one of two reads for a transport target, chosen by kind. Kind 0 looks up the target's
 * context id and then probes the events table, all inside one SQLite transaction, and returns a
 * Boolean. Any other kind loads the target's events through an EventQuery inside the store's
 * inTransaction and returns an Iterable.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.persistence.EventDatabase;
import app.sync.GuardedCall;
import app.transport.TransportTarget;

public final class TransportContextQuery implements GuardedCall {

    /** 0 checks whether the target has stored events; otherwise loads them. */
    public final int kind;
    public final AudioUtils owner;
    public final TransportTarget context;

    public TransportContextQuery(
            final AudioUtils owner,
            final TransportTarget context,
            final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0: {
                TransportTarget target = this.context;
                EventDatabase store = (EventDatabase) owner.eventStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                Boolean hasEvents;
                try {
                    Long contextId = EventDatabase.getTransportContextId(database, target);
                    // A target without a context row can have no events, so the answer is false
                    // and the events table is not queried.
                    if (contextId == null) {
                        hasEvents = Boolean.FALSE;
                    } else {
                        // LIMIT 1 stops at the first matching row, so moveToNext is true exactly
                        // when the context has at least one event.
                        Cursor cursor = store.getDatabase()
                                .rawQuery(
                                        "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                                        new String[] {
                                                contextId.toString()
                                        });
                        try {
                            hasEvents = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    // The block only reads, so marking the transaction successful just ends it
                    // normally. The Boolean is returned after endTransaction.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return hasEvents;
            }
            default: {
                EventDatabase store = (EventDatabase) owner.eventStore;
                // Any kind other than 0 lands here, negative values included. The EventQuery is
                // built with the store, the value 2 and the target.
                return (Iterable) store.inTransaction(new EventQuery(store, 2, this.context));
            }
        }
    }
}
