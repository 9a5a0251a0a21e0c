package model;

/**
 * The envelope of every server reply: a result code (0 is success), its message and the data.
 */
public class BaseResponse<T> {
    public long code;
    public String message;
    /**
     * Each subclass fixes this type, e.g. CampaignsResponse.Payload.
     */
    public T data;
}
