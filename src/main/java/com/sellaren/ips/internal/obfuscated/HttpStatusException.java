package com.sellaren.ips.internal.obfuscated;

/**
 * An HTTP answer with a status that the client does not accept.
 */
public class HttpStatusException extends Exception {
    private final int code;
    private final String body;

    public HttpStatusException(int code, String body) {
        super("HTTP status " + code + ": " + body);
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
