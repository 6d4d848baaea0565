// Part of the replacement for the app's own backend: the accounts, login tokens and the
// verification codes that the real backend would send by SMS, in memory, shared by the route files.
package replacement.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Users {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> expired = new HashSet<>();
    private static final Map<String, String> codes = new HashMap<>();

    private Users() {
    }

    public static synchronized boolean exists(String phone) {
        return passwords.containsKey(phone);
    }

    /** Adds the account; false when the phone is already registered. */
    public static synchronized boolean create(String phone, String password) {
        if (phone == null || password == null || passwords.containsKey(phone)) return false;
        passwords.put(phone, password);
        return true;
    }

    public static synchronized boolean checkPassword(String phone, String password) {
        return password != null && password.equals(passwords.get(phone));
    }

    public static synchronized void setPassword(String phone, String password) {
        passwords.put(phone, password);
    }

    /** A new token for the user; earlier tokens stay valid. */
    public static synchronized String issueToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** The user (phone) the token belongs to; null when it is missing, unknown or expired. */
    public static synchronized String userOfToken(String token) {
        return token == null || expired.contains(token) ? null : tokens.get(token);
    }

    /** Makes the token expired, as the real backend does after a while. */
    public static synchronized void expireToken(String token) {
        expired.add(token);
    }

    /** Issues a new random 6-digit code for the phone, replacing any earlier one. */
    public static synchronized String issueCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** The code last issued for the phone and not used yet (what the SMS would have said), or null. */
    public static synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** True when the code is the one issued for the phone; a matching code is used up. */
    public static synchronized boolean useCode(String phone, String code) {
        if (code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }
}
