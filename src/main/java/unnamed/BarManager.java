package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Gives the transient bars their turns: one current bar, shown until its duration runs out, and
 * one next bar, shown when the current one is dismissed.
 */
public class BarManager {
    private static BarManager instance;

    public final Object lock = new Object();
    public Record currentRecord;
    public Record nextRecord;

    /** Main-looper handler whose messages, with a Record as their object, are the timeouts. */
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            synchronized (lock) {
                // 2 is the timeout event; a record that is no longer current has nothing to dismiss.
                if (currentRecord == message.obj) {
                    cancelLocked(currentRecord, 2);
                }
            }
            return true;
        }
    });

    public static synchronized BarManager getInstance() {
        if (instance == null) {
            instance = new BarManager();
        }
        return instance;
    }

    /** What the manager asks of a bar. */
    public interface Callback {
        void show();

        void dismiss(int event);
    }

    /** A bar's place in the turns: its callback and its duration in milliseconds. */
    public static class Record {
        final Callback callback;
        public int duration;

        public Record(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }

    public boolean isCurrent(Callback callback) {
        return currentRecord != null && currentRecord.callback == callback;
    }

    public boolean isNext(Callback callback) {
        return nextRecord != null && nextRecord.callback == callback;
    }

    /** Dismisses the record's bar once its duration has passed from now. */
    public void scheduleTimeout(Record record) {
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), record.duration);
    }

    /** Asks the record's bar to go; true when there was a bar to ask. */
    public boolean cancelLocked(Record record, int event) {
        if (record.callback == null) {
            return false;
        }
        record.callback.dismiss(event);
        return true;
    }

    /** Makes the next record current and shows its bar. */
    public void showNextLocked() {
        if (nextRecord != null) {
            currentRecord = nextRecord;
            nextRecord = null;
            currentRecord.callback.show();
        }
    }

    /** Called by a bar once shown: its timeout starts. */
    void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(currentRecord);
            }
        }
    }

    /** Called by a bar once gone: the next bar, if any, takes its place. */
    void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                currentRecord = null;
                showNextLocked();
            }
        }
    }
}
