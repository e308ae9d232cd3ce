// Stand-in for the Facebook SDK (sign-in and the Graph API): the app settings stored by app id; dO(appId) reads them (null when none).
package com.facebook.internal;

import java.util.HashMap;
import java.util.Map;

public class r_2 {
    public static final Map<String, q_2> stored = new HashMap<>();

    public static q_2 dO(String appId) {
        return stored.get(appId);
    }
}
