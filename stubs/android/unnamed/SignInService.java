package unnamed;

/**
 * Stand-in for the sign-in service, which is not rebuilt: signs in one guest user, whom the API
 * server replacement knows as user 1.
 */
class SignInService {

    static UserInfo signIn() {
        UserInfo guest = new UserInfo();
        guest.id = 1;
        guest.name = "Guest";
        return guest;
    }
}
