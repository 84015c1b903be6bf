/*
 * Wraps the list of comments found under the JSON key gdcomments.
 */
package unnamed;

import java.util.List;

public class GdCommentsResponse {
    @JsonKey(value = "gdcomments") List<GdComment> comments;

    public List<GdComment> getComments() {
        return comments;
    }
}
