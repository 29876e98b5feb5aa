package standin;

import java.util.HashMap;
import java.util.Map;

/** Server stand-in: one request's parameters (query string and form body merged) and its caller. */
final class Req {
    final Map<String, String> p = new HashMap<>();
    String signed = "", phoneid = "";
    byte[] file;
    Store.User user;
    boolean stale;

    String s(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    int i(String k, int d) {
        try {
            return Integer.parseInt(s(k));
        } catch (NumberFormatException e) {
            return d;
        }
    }
}
