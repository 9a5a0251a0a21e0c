/*
 * A reply envelope whose data is left as an untyped Object.
 */
package response;

import model.BaseResponse;

public class AttributionResponse extends BaseResponse<Object> {
}
