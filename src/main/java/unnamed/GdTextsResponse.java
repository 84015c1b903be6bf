/*
 * Wraps the list of texts found under the JSON key gdtexts.
 */
package unnamed;

import java.util.List;

public class GdTextsResponse {
    @JsonKey(value = "gdtexts") List<GdText> texts;

    public List<GdText> getTexts() {
        return texts;
    }
}
