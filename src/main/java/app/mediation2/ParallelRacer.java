/*
 * Request strategy that starts a NetworkRequest for every slot at once and takes the first one to
 * load. prepareSlots builds the score-sorted slots in the base class and then gives each slot its
 * own request sharing one listener. The first onLoaded sets done and winner, marks the request
 * selected and forwards the result through the manager; later loads only receive an arrival order.
 * tryFinish runs after each callback, and once its condition holds it writes new hit counts from
 * the arrival order, cancels every non-winner request and saves history, with released making this
 * happen once.
 */
package app.mediation2;

import androidx.annotation.Nullable;

import ads.AdListener;
import ads.AdRequest;
import ads.AdResult;
import crypto.StringDecoder;

public class ParallelRacer extends RequestStrategy {

    /**
     * Arrival counter: the first loaded request gets order 1, the next 2, and so on; an order of 0
     * means the slot never loaded.
     */
    private int nextOrder = 0;
    private int finishedCount;
    private boolean released;

    ParallelRacer(WaterfallManager manager) {
        super(manager);
    }

    AdListener listener = new AdListener() {
        @Override
        public void onLoaded(AdRequest request, AdResult result) {
            for (int i = 0; i < slots.length; i++) {
                Slot slot = slots[i];
                if (slot == null) { continue; }
                if (slot.request == null) { continue; }
                if (slot.request != request) { continue; }

                finishedCount++;
                slot.order = ++nextOrder;

                // Later loads are still counted and ordered for the hit counts, but are not
                // forwarded.
                if (done) {
                    continue;
                }

                done = true;
                winner = slot;

                // An exception from onSelected is swallowed so the result is still forwarded.
                try {
                    ((NetworkRequest) request).onSelected();
                } catch (Exception ee) {}

                manager.forwardResult(ParallelRacer.this, (NetworkRequest) request, result);
            }

            tryFinish();
        }

        @Override
        public void onError(AdRequest request, int code, String message) {
            tryFinish();
            notifyIfAllFailed();
        }

        @Override
        public void onFailure(AdRequest request, Throwable t, @Nullable AdResult result) {
            tryFinish();
            notifyIfAllFailed();
        }
    };

    private void tryFinish() {
        if (released) { return; }

        // Counts slots whose request is still in the INIT state.
        int pending = 0;
        for (Slot slot : slots) { if (slot.request.getState() == NetworkRequest.State.INIT) { pending++; } }

        // Finish once nothing is loading any more, or at most one request is left after a winner was found
        if (!(done && pending <= 1 || pending == 0)) {
            return;
        }

        released = true;

        for (Slot slot : slots) {
            // With 3 slots and two loads, order 1 gives reverse 3*2-1-1 = 4 and count 4-2 = 2,
            // order 2 gives reverse 3 and count 1. Orders 0 and slots.length leave the entry
            // unchanged.
            if (slot.order != 0 && slot.order != slots.length) {
                int reverse = slots.length * 2 - slot.order - 1;
                slot.hits.setCount(reverse - finishedCount);
            }
            // Only the winner's request survives; all others, loaded or not, are cancelled.
            if (slot != winner) {
                slot.request.cancel();
            }
        }

        manager.save();
    }

    @Override
    public void prepareSlots() {
        super.prepareSlots();

        for (Slot slot : slots) {
            // Each slot gets a fresh request bound to the shared listener, so requests start as
            // soon as the slots exist.
            slot.request = new NetworkRequest(slot.name, listener);
        }
    }

    @Override
    String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

}
