/*
 * Holds one comment and its author's details, filled from the JSON keys named in the @JsonKey
 * annotations. The three-argument constructor sets only the name, id and text.
 */
package unnamed;

public class GdComment {
    @JsonKey(value = "author_id") int authorId;
    @JsonKey(value = "author_name") String authorName;
    @JsonKey(value = "gd_comment") String gdComment;
    /**
     * A null value is reported as "0" by getAuthorCountry, and CommentAdapter shows no country for
     * "0".
     */
    @JsonKey(value = "author_country") String authorCountry;
    @JsonKey(value = "avatar") String avatar;
    @JsonKey(value = "stream") int stream;
    @JsonKey(value = "author_city") String authorCity;
    @JsonKey(value = "author_language") String authorLanguage;
    @JsonKey(value = "author_level") int authorLevel;

    public GdComment() {
    }

    /**
     * Every other field stays null or 0, so such a comment reports its country as "0" and has no
     * avatar URI.
     */
    public GdComment(String name, int authorId, String gdComment) {
        this.authorName = name;
        this.gdComment = gdComment;
        this.authorId = authorId;
    }

    public String getAuthorCountry() {
        // Maps null to "0" so that callers can call equals on the result without a null check.
        return authorCountry == null ? "0" : authorCountry;
    }

    public String getGdComment() {
        return gdComment;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getStream() {
        return stream;
    }

    public String getAuthorCity() {
        return authorCity;
    }

    public String getAuthorLanguage() {
        return authorLanguage;
    }

    public int getAuthorLevel() {
        return authorLevel;
    }
}
