// Part of the replacement for the app's own backend: the account calls of the talvenor
// api.ApiService (login, register with an SMS code, codes for register and forgotten password,
// password reset). Bodies: LoginDTO {loginId, password}, UserDto {code, loginId, password}.
package replacement.server;

import static replacement.server.ReplacementServer.BAD_REQUEST;
import static replacement.server.ReplacementServer.CONFLICT;
import static replacement.server.ReplacementServer.NOT_FOUND;
import static replacement.server.ReplacementServer.fail;
import static replacement.server.ReplacementServer.ok;

public final class AccountRoutes implements ReplacementServer.Routes {

    @Override
    public void register(ReplacementServer server) {
        server.route("POST", "/v1/user/login", req -> {
            String phone = req.field("loginId");
            if (!Users.exists(phone)) return fail(NOT_FOUND, "该手机号未注册");
            if (!Users.checkPassword(phone, req.field("password"))) return fail(BAD_REQUEST, "密码错误");
            return ok(Users.issueToken(phone));
        });
        server.route("POST", "/v1/user/registerCode/{phone}", req -> {
            String phone = req.param("phone");
            if (!isPhone(phone)) return fail(BAD_REQUEST, "手机号格式不正确");
            if (Users.exists(phone)) return fail(CONFLICT, "该手机号已注册");
            Users.issueCode(phone);
            return ok(null);
        });
        server.route("POST", "/v1/user/forgetCode/{phone}", req -> {
            String phone = req.param("phone");
            if (!Users.exists(phone)) return fail(NOT_FOUND, "该手机号未注册");
            Users.issueCode(phone);
            return ok(null);
        });
        server.route("POST", "/v1/user", req -> {
            String phone = req.field("loginId");
            String password = req.field("password");
            if (!isPhone(phone) || password == null || password.isEmpty()) return fail(BAD_REQUEST, "参数错误");
            if (Users.exists(phone)) return fail(CONFLICT, "该手机号已注册");
            if (!Users.useCode(phone, req.field("code"))) return fail(BAD_REQUEST, "验证码错误");
            Users.create(phone, password);
            return ok(true);
        });
        server.route("PUT", "/v1/user/forgetPassword", req -> {
            String phone = req.field("loginId");
            String password = req.field("password");
            if (password == null || password.isEmpty()) return fail(BAD_REQUEST, "参数错误");
            if (!Users.exists(phone)) return fail(NOT_FOUND, "该手机号未注册");
            if (!Users.useCode(phone, req.field("code"))) return fail(BAD_REQUEST, "验证码错误");
            Users.setPassword(phone, password);
            return ok(true);
        });
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
