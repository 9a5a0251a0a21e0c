/*
 * A query request carrying only the list of keys to look up.
 */
package request;

import java.util.List;

public class QueryRequest {
    public List<String> keys;
}
