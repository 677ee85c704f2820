/*
 * Counts one more delivery attempt for a batch of stored events, removes the events that have
 * reached the retry limit, then stores a next request time for the target. The increment, the
 * per-transport dropped-event recording and the delete share one SQLite transaction. The next
 * request time is written afterwards through the store's own inTransaction, and this happens even
 * when the batch is empty.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.persistence.EventDatabase;
import app.persistence.StoreOperation;
import app.sync.GuardedCall;
import app.transport.TransportTarget;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public final class EventAttemptUpdater implements GuardedCall {

    public final AudioUtils owner;
    public final Iterable events;
    public final TransportTarget target;
    public final long delay;

    public EventAttemptUpdater(
            final AudioUtils owner,
            final Iterable events,
            final TransportTarget target,
            final long delay) {
        this.owner = owner;
        this.events = events;
        this.target = target;
        this.delay = delay;
    }

    @Override
    public final Object execute() {
        AudioUtils owner = this.owner;
        EventDatabase store = (EventDatabase) owner.eventStore;
        Iterable events = this.events;
        // An empty batch skips the increment, count and delete, so only the next request time is
        // written.
        if (events.iterator().hasNext()) {
            String sql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventDatabase.toIdList(events);
            SQLiteDatabase database = store.getDatabase();
            database.beginTransaction();
            try {
                database.compileStatement(sql).execute();
                // Counting runs before the delete so the dropped events of each transport can be
                // recorded with MAX_RETRIES_REACHED. In the other order the query would find no
                // rows.
                Cursor cursor = database
                        .rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        store.recordDroppedEvents(count, LogEventDropped.Reason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                database
                        .compileStatement("DELETE FROM events WHERE num_attempts >= 16")
                        .execute();
                // If an earlier step throws, this is skipped and endTransaction rolls back the
                // increment and the delete together.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // For example, a clock time of 5,000 ms and a delay of 2,000 ms give a next request time
        // of 7,000.
        long nextRequestTime = owner.clock.getTime() + delay;
        store.inTransaction(new StoreOperation(nextRequestTime, this.target));
        return null;
    }
}
