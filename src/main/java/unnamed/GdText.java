/*
 * One text entry, with its id and its text, read from JSON.
 */
package unnamed;

public class GdText {
    @JsonKey(value = "text_id") String textId;
    @JsonKey(value = "text") String text;

    public String getTextId() {
        return textId;
    }

    public String getText() {
        return text;
    }
}
