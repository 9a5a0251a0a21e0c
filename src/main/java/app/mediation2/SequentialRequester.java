/*
 * Request strategy that starts the slots' requests one at a time on the main looper, in the score
 * order prepareSlots produced. nextStep creates the request for the current index and reschedules
 * itself for the next index with a growing delay. The first onLoaded wins: it stops further
 * scheduling, cancels and clears every other slot, stores a hit count for the winner, saves
 * history and forwards the result. Errors and failures only check whether all slots have failed.
 */
package app.mediation2;

import android.os.Handler;
import android.os.Looper;

import ads.AdListener;
import ads.AdRequest;
import ads.AdResult;
import crypto.StringDecoder;

public class SequentialRequester extends RequestStrategy {

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Index of the next slot to start; only nextStep advances it.
     */
    private int index = 0;

    SequentialRequester(WaterfallManager manager) {
        super(manager);
    }

    AdListener listener = new AdListener() {
        @Override
        public void onLoaded(AdRequest request, AdResult result) {
            // Only the first load is handled; any later one is ignored.
            if (done) { return; }

            done = true;
            // Removing the pending step keeps slots not yet started from ever getting a request.
            handler.removeCallbacks(nextStep);

            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null) { continue; }
                if (slot.request == null) { continue; }

                if (slot.request == request) {
                    winner = slot;
                    // attempts holds the start index: a winner started at index 2 gets count 3*2-1
                    // = 5, while index 0 leaves the entry at its default.
                    if (slot.attempts != 0) {
                        slot.hits.setCount(3 * slot.attempts - 1);
                    }
                    continue;
                }

                slot.request.cancel();
                // Clearing the slot makes later scans, including notifyIfAllFailed, skip it.
                slots[i] = null;
            }

            manager.save();

            try {
                if (request instanceof NetworkRequest) {
                    ((NetworkRequest) request).onSelected();
                }
            } catch (Exception ignored) {}

            manager.forwardResult(SequentialRequester.this, (NetworkRequest) request, result);
        }

        @Override
        public void onError(AdRequest request, int code, String message) {
            notifyIfAllFailed();
        }

        @Override
        public void onFailure(AdRequest request, Throwable t, AdResult result) {
            notifyIfAllFailed();
        }
    };

    Runnable nextStep = new Runnable() {

        @Override
        public void run() {
            if (index > slots.length - 1) {
                return;
            }

            Slot slot = slots[index];
            // Records the start index for the hit count written if this slot wins.
            slot.attempts = index;
            slot.request = new NetworkRequest(slot.name, listener);

            // The last slot schedules nothing further.
            if (index >= slots.length - 1) {
                return;
            }

            // After the increment the next run waits 1000*(index+1) ms: slot 1 starts 2 s after
            // slot 0, and slot 2 starts 3 s after slot 1.
            index++;

            // Each further network starts a little later than the one before
            handler.postDelayed(this, 1000L * (index + 1));
        }
    };

    @Override
    public void prepareSlots() {
        super.prepareSlots();
        // Starts slot 0 at once on the calling thread; later slots run through the handler.
        nextStep.run();
    }

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

}
