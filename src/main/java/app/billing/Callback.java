package app.billing;

/**
 * The host's listener for billing outcomes, handed to AdBridge.init and kept in AppHolder.currentListener.
 */
public interface Callback {
}
