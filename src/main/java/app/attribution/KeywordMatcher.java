package app.attribution;

import android.text.TextUtils;

import app.referrer.InstallReferrerTracker;

/**
 * Matches the stored install referrer against the keyword Google Play gives installs that came from no campaign:
 * enabled for an install that is known to come from a campaign.
 */
public class KeywordMatcher {
    private static final KeywordMatcher instance = new KeywordMatcher();
    private static final String ORGANIC = "utm_medium=organic";

    public static KeywordMatcher getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        String referrer = InstallReferrerTracker.getInstance().getStoredReferrer();
        // A missing or empty referrer is not enabled, and neither is one carrying the organic
        // medium anywhere in it.
        return !TextUtils.isEmpty(referrer) && !referrer.contains(ORGANIC);
    }
}
