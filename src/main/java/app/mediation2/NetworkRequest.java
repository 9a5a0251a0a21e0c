package app.mediation2;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import ads.AdListener;
import ads.AdRequest;
import ads.AdResult;
import app.mediation.TaskManager;

/**
 * One network's try in the waterfall: asks the TaskManager source of that name whether it has an ad.
 * The answer comes on a later turn of the main looper, after every slot has its request, with the state already set.
 */
public class NetworkRequest implements AdRequest {

    public enum State {
        INIT,
        LOADED,
        EMPTY,
        ERROR,
        CANCELED
    }

    private final String name;
    private final AdListener listener;
    private State state = State.INIT;

    public NetworkRequest(String name, AdListener listener) {
        this.name = name;
        this.listener = listener;
        // Posting moves load past the constructor, so the caller holds the request and can cancel
        // it before any callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    private void load() {
        // A canceled request, or one already answered, reports nothing.
        if (state != State.INIT) {
            return;
        }
        if (TaskManager.getInstance().isItemReady(name)) {
            state = State.LOADED;
            listener.onLoaded(this, new AdResult());
        } else {
            state = State.EMPTY;
            // Code 0 with the network's name as the message marks an empty source (EMPTY), not an
            // ERROR.
            listener.onError(this, 0, name);
        }
    }

    public State getState() {
        return state;
    }

    // only a request still in flight is called off
    public void cancel() {
        if (state == State.INIT) {
            state = State.CANCELED;
        }
    }

    // the winning network's source goes first in the TaskManager
    public void onSelected() {
        // A one-name array: reorder puts that source first and keeps the others in their order, in
        // both lists.
        JSONArray first = new JSONArray().put(name);
        TaskManager.getInstance().loadItems(first);
        TaskManager.getInstance().loadSecondaryItems(first);
    }
}
