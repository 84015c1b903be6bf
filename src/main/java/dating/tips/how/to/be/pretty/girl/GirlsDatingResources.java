/*
 * Holds fixed English captions as public string constants that code reads directly instead of from
 * resources; the report abuse dialog, for one, adds a question mark to report_abuse for its title.
 */
package dating.tips.how.to.be.pretty.girl;

/**
 * Texts that the app's code shows: menu items, captions and messages.
 */
public class GirlsDatingResources {
    public static final String chat = "Chat";
    public static final String profile = "Profile";
    public static final String report_abuse = "Report abuse";
    public static final String page = "page";
    public static final String comments = "Comments";
    public static final String girls_list_1 = "Girls you can chat with";
    public static final String no_comments = "No comments yet";
    public static final String add_comment = "Add a comment";
}
