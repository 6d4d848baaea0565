/*
 * Exercises ReplacementServer's account routes over real HTTP on 127.0.0.1. The one test walks a
 * fixed sequence: register code, registration, login, a token-checked route, expiry and
 * forgotten-password reset. Each step depends on what earlier steps left in Users. call sends an
 * optional JSON body and token header and parses the reply as a JsonObject, and user builds on
 * login by adding the code field. Each test gets its own server, started before it and stopped
 * after it.
 */
package replacement.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AccountRoutesTest {

    private final ReplacementServer server = new ReplacementServer();
    private int port;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; start returns the one actually bound, which
        // call then uses.
        port = server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registerLoginAndResetPassword() throws Exception {
        String phone = "13800000001";
        assertEquals(200, call("POST", "/v1/user/registerCode/" + phone, null, null).get("code").getAsInt());
        String code = Users.codeFor(phone);
        assertNotNull(code);

        // Appending a digit makes a code that can never match the one sent.
        JsonObject wrong = call("POST", "/v1/user", user(code + "9", phone, "abc123"), null);
        assertEquals("验证码错误", wrong.get("msg").getAsString());
        JsonObject registered = call("POST", "/v1/user", user(code, phone, "abc123"), null);
        assertEquals(200, registered.get("code").getAsInt());
        assertTrue(registered.get("data").getAsBoolean());
        // Once the phone is registered, a request for another register code is refused.
        assertNotEquals(200, call("POST", "/v1/user/registerCode/" + phone, null, null).get("code").getAsInt());

        assertEquals("密码错误", call("POST", "/v1/user/login", login(phone, "abc999"), null).get("msg").getAsString());
        JsonObject loggedIn = call("POST", "/v1/user/login", login(phone, "abc123"), null);
        assertEquals(200, loggedIn.get("code").getAsInt());
        String token = loggedIn.get("data").getAsString();

        assertEquals(200, call("GET", "/place/tag", null, token).get("code").getAsInt());
        // A missing token and a token expired through Users both give code 70001.
        assertEquals(70001, call("GET", "/place/tag", null, null).get("code").getAsInt());
        Users.expireToken(token);
        assertEquals(70001, call("GET", "/place/tag", null, token).get("code").getAsInt());

        assertEquals(200, call("POST", "/v1/user/forgetCode/" + phone, null, null).get("code").getAsInt());
        String resetCode = Users.codeFor(phone);
        assertEquals(200, call("PUT", "/v1/user/forgetPassword", user(resetCode, phone, "xyz789"), null).get("code").getAsInt());
        // A reset code works only once: reusing it for another new password is refused, and
        // afterwards only xyz789 logs in.
        assertNotEquals(200, call("PUT", "/v1/user/forgetPassword", user(resetCode, phone, "qqq111"), null).get("code").getAsInt());
        assertNotEquals(200, call("POST", "/v1/user/login", login(phone, "abc123"), null).get("code").getAsInt());
        assertEquals(200, call("POST", "/v1/user/login", login(phone, "xyz789"), null).get("code").getAsInt());
    }

    private static JsonObject user(String code, String phone, String password) {
        JsonObject o = login(phone, password);
        o.addProperty("code", code);
        return o;
    }

    private static JsonObject login(String phone, String password) {
        JsonObject o = new JsonObject();
        o.addProperty("loginId", phone);
        o.addProperty("password", password);
        return o;
    }

    private JsonObject call(String method, String path, JsonObject body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads until read returns -1 at end of stream. getInputStream throws for an HTTP error
        // status, so refused requests here must still come back with a success status and carry
        // the failure in the JSON code.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        }
        return ReplacementServer.GSON.fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8), JsonObject.class);
    }
}
