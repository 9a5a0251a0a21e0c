/*
 * Plain data holder; each of its five public fields carries a JsonName annotation for JSON
 * mapping.
 */
package app.response;

import app.json.JsonName;

public class ResponseData {
    @JsonName("")
    public int errorCode;
    @JsonName("")
    public String errorMessage;
    @JsonName("")
    public String endpoint;
    @JsonName("")
    public int retryCount;
    @JsonName("")
    public String token;
}
