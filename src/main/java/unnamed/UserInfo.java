package unnamed;

import java.io.Serializable;

/**
 * A user of the app, as the users list, a comment's author or the signed-in user gives it; unset
 * fields stay null or 0.
 */
public class UserInfo implements Serializable {
    /**
     * The class is Serializable so it can travel in fragment arguments. id is what requests send
     * as app_user_id and user_id.
     */
    @JsonKey(value = "user_id") int id;
    @JsonKey(value = "name") String name;
    @JsonKey(value = "language") String language;
    @JsonKey(value = "country") String country;
    @JsonKey(value = "city") String city;
    @JsonKey(value = "avatar") String avatar;
    @JsonKey(value = "stream") int stream;
    @JsonKey(value = "stream_info") String streamInfo;
    @JsonKey(value = "level") int level;
    /**
     * UserProfileDialog reads "1" as female and "2" as male, and leaves out any other value.
     */
    @JsonKey(value = "gender") String gender;
    @JsonKey(value = "age") String age;
    @JsonKey(value = "chats_with") String chatsWith;
}
