package unnamed;

import java.util.List;

/**
 * User list read from the "users" key; null when that key is absent.
 */
public class UsersListResponse {
    /**
     * Each element is parsed as a UserInfo through that class's JsonKey names.
     */
    @JsonKey(value = "users") List<UserInfo> users;
}
