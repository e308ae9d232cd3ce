// Stand-in for the Facebook SDK (sign-in and the Graph API): an error.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
