/*
 * Wraps the list of headers found under the JSON key gdheaders.
 */
package unnamed;

import java.util.List;

public class GdHeadersResponse {
    @JsonKey(value = "gdheaders") List<GdHeader> headers;

    public List<GdHeader> getHeaders() {
        return headers;
    }
}
