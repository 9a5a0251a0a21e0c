/*
 * Reconnects to the install referrer service through the listener's tracker, using the application
 * context.
 */
package app.referrer;

class RetryRunnable implements Runnable {



    final ReferrerStateListener listener;

    RetryRunnable(ReferrerStateListener referrerStateListener) {
        this.listener = referrerStateListener;
    }

    @Override
    public void run() {
        this.listener.tracker.connectToInstallReferrer(this.listener.context.getApplicationContext());
    }
}
