/*
 * A serializable holder for the raw response string of a headers request.
 */
package unnamed;

import java.io.Serializable;

public class GdHeadersResult implements Serializable {
    public String data;

    public GdHeadersResult(String data) {
        this.data = data;
    }
}
