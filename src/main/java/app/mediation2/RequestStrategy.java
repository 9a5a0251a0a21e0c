/*
 * Base for the manager's request strategies: it turns the manager's network names into slots
 * ordered by stored score, holds the shared done flag and the winning slot, and tells the manager
 * when every request has failed. Both subclasses call super.prepareSlots before creating any
 * request, since requests are attached to the slots it builds.
 */
package app.mediation2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RequestStrategy {

    protected Slot[] slots;
    protected boolean done = false;
    protected final WaterfallManager manager;
    Slot winner;

    RequestStrategy(final WaterfallManager manager) {
        this.manager = manager;
    }

    /**
     * Per-network state: score from stored history, arrival order, the live request, the history
     * entry it writes back, and its start index in SequentialRequester.
     */
    class Slot {
        public int score;
        public int order;
        String name;
        NetworkRequest request;
        WaterfallManager.HitCount hits;
        public int attempts;
    }

    protected void notifyIfAllFailed() {
        int failed = 0;
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) { continue; }
            if (slots[i].request == null) { continue; }
            // Only ERROR and EMPTY count as failed, and exhaustion is reported only when that
            // count equals slots.length.
            if (slots[i].request.getState() == NetworkRequest.State.ERROR || slots[i].request.getState() == NetworkRequest.State.EMPTY) { failed++; }
        }
        if (failed == slots.length) { manager.forwardExhausted(this); }
    }

    public void prepareSlots() {
        String[] names = manager.networks;
        List<Slot> slotList = new ArrayList<>();

        for (String name : names) {
            Slot slot = new Slot();
            slot.name = name;
            // Score is the sum of this name's stored counts; addEntry then appends a fresh entry
            // for this run.
            slot.score = manager.getCount(name);
            slot.hits = manager.addEntry(name);
            slotList.add(slot);
        }

        Collections.sort(slotList, new Comparator<Slot>() {
            private int compareSlots(Slot a, Slot b) {
                // Orders by descending score: scores 5 and 2 give diff 3, so the slot scoring 5
                // sorts first.
                int diff = a.score - b.score;
                if (diff > 0) { return -1; }
                if (diff < 0) { return 1; }
                return 0;
            }
            @Override
            public int compare(Slot o1, Slot o2) {
                return compareSlots(o1, o2);
            }
        });

        // Sizes the array to names.length, which equals the list size, so toArray fills it in
        // sorted order.
        slotList.toArray(slots = new Slot[names.length]);
    }

    abstract String getName();

}
