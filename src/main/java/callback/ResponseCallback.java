/*
 * Callback that receives a ResponseContent when one is available.
 */
package callback;

import model.ResponseContent;

public interface ResponseCallback {
    void onResponse(ResponseContent content);
}
