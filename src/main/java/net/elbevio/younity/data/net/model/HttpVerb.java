/*
 * Lists the HTTP methods a request can use.
 */
package net.elbevio.younity.data.net.model;

public enum HttpVerb  {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD
}
