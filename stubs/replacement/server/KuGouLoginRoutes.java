// Part of the replacement servers: the KuGou account service the voice screen logs in to by
// phone and SMS code (KuGouRemoteLogin), and the binding of a KuGou account to an AIUI user.
// Answers in KuGou's shape {status, error_code, data}; a wrong code is error_code 100103.
package replacement.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public final class KuGouLoginRoutes implements ReplacementServer.Routes {

    static final long WRONG_CODE = 100103L;
    static final long BAD_TOKEN = 20018L;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Integer> userIds = new HashMap<>();
    private static final Map<Integer, String> tokens = new HashMap<>();
    private static final Map<String, Integer> bindings = new HashMap<>();
    private static final Random random = new Random();

    @Override
    public void register(ReplacementServer server) {
        server.route("POST", "kugou/login/sendCode", req -> {
            String mobile = req.field("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return answer(101077L, null);
            // The code is only kept in memory and never sent, unlike KuGou's own service, which
            // texts it to the phone; tests read it with codeFor, and each new request for the same
            // number replaces the previous code.
            codes.put(mobile, String.format("%06d", random.nextInt(1_000_000)));
            return answer(0, new HashMap<>());
        });
        server.route("POST", "kugou/login/mobile", req -> {
            String mobile = req.field("mobile");
            String code = req.field("code");
            if (mobile == null || code == null || !code.equals(codes.get(mobile))) return answer(WRONG_CODE, null);
            codes.remove(mobile);
            int userId = userIds.computeIfAbsent(mobile, m -> 10_000_000 + userIds.size());
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(userId, token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", userId);
            data.put("token", token);
            return answer(0, data);
        });
        server.route("POST", "kugou/bind", req -> {
            String aiuiUid = req.field("aiui_uid");
            int userId;
            try {
                userId = Integer.parseInt(String.valueOf(req.field("userid")));
            } catch (NumberFormatException e) {
                return answer(BAD_TOKEN, null);
            }
            if (aiuiUid == null || aiuiUid.isEmpty() || !String.valueOf(req.field("token")).equals(tokens.get(userId))) {
                return answer(BAD_TOKEN, null);
            }
            bindings.put(aiuiUid, userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", userId);
            data.put("aiui_uid", aiuiUid);
            return answer(0, data);
        });
    }

    private static Map<String, Object> answer(long errorCode, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", errorCode == 0 ? 1 : 0);
        body.put("error_code", errorCode);
        body.put("data", data);
        return body;
    }

    /** The code the SMS would carry (for tests). */
    public static String codeFor(String mobile) {
        synchronized (ReplacementServer.class) {
            return codes.get(mobile);
        }
    }

    /** The KuGou user bound to an AIUI user, or null. */
    public static Integer boundUser(String aiuiUid) {
        synchronized (ReplacementServer.class) {
            return bindings.get(aiuiUid);
        }
    }
}
