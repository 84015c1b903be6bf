package unnamed;

/**
 * A header of the list: its title, description and category image address.
 */
public class GdHeader {
    /**
     * JsonConverter reads these fields from the keys named here. A key missing from the JSON
     * leaves its field null.
     */
    @JsonKey(value = "header") String header;
    @JsonKey(value = "description") String description;
    @JsonKey(value = "category") String category;

    public String getHeader() {
        return header;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
