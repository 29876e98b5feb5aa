package com.torvevo.nmg.api;

import com.torvevo.nmg.utils.StrMd5;

/**
 * Request signature: MD5 of the query string ("&key=value&...") followed by the user's token
 * ("" when not logged in).
 */
public class Sign {

    public static String getSign(String query, String token) {
        return StrMd5.MD5((query == null ? "" : query) + (token == null ? "" : token));
    }
}
