package ads;

import android.content.Context;

/**
 * An interstitial ad source: its name (the channel), the placement it last showed for (the slot) and its listener.
 */
public abstract class AdEvent {
    protected final Context context;
    protected final String token;
    private String name;
    private String placement;
    private long shownTime;
    private AdCallback listener;

    /**
     * Context and token are fixed for the source's life; name and placement stay null until set.
     */
    public AdEvent(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    public abstract void show(String placement);

    public abstract boolean isReady();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName: the channel is the source's name.
     */
    public String getChannel() {
        return name;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    /**
     * The placement last set, or null before any setPlacement call.
     */
    public String getSlot() {
        return placement;
    }

    // records when the source last showed an ad
    public void markShown() {
        shownTime = System.currentTimeMillis();
    }

    public AdCallback getListener() {
        return listener;
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
