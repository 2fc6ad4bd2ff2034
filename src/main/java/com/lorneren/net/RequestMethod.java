/*
 * The verbs HttpClient can send; name() becomes the request method string.
 */
package com.lorneren.net;

public enum RequestMethod {
    GET, POST
}
