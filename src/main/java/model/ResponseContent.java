package model;

/**
 * A server reply: the action (the request path) it answers and its body.
 */
public class ResponseContent {
    public String action;
    /**
     * May be empty. ApiClient then still calls back but skips the EventBus.
     */
    public String body;

    public ResponseContent(String action, String body) {
        this.action = action;
        this.body = body;
    }
}
