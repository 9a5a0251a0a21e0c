package events;

/**
 * EventBus keeps one listener list for each constant.
 */
public enum EventType {
    // a server response arrived (model.ResponseContent)
    DATA_RECEIVED,
    // a server response that carries the server time arrived (model.ResponseContent)
    TIME_SYNC
}
