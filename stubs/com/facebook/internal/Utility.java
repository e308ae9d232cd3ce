// Stand-in for the Facebook SDK (sign-in and the Graph API): closes a stream, ignoring errors.
package com.facebook.internal;

import java.io.Closeable;

public class Utility {
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) closeable.close();
        } catch (Exception ignored) {
        }
    }
}
