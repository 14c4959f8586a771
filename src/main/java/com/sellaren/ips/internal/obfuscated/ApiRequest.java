/*
 * Abstract request type whose only content is an enum of four HTTP verbs.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class ApiRequest<T> extends ApiBase {

    public enum HttpVerb {
        GET,
        POST,
        PUT,
        DELETE
    }
}
