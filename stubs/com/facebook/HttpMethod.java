// Stand-in for the Facebook SDK (sign-in and the Graph API): a Graph request's method.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
