/*
 * Keeps one lazily created instance and its signed-in user behind synchronized methods, so
 * concurrent first calls create only one of each.
 */
package unnamed;

/**
 * Keeps the signed-in user, signing in on first use.
 */
public class UserSession {

    private static UserSession instance;
    private UserInfo currentUser;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public synchronized UserInfo getCurrentUser() {
        if (currentUser == null) {
            // A null result is not kept, so the next call signs in again.
            currentUser = SignInService.signIn();
        }
        return currentUser;
    }
}
