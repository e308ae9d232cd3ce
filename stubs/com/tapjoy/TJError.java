// Stand-in for the Tapjoy offerwall SDK: an error.
package com.tapjoy;

public class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
