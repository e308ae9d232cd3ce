// Stand-in for the Facebook SDK (sign-in and the Graph API): the app settings stored by app id; getAppSettingsWithoutQuery(appId) reads them (null when none).
package com.facebook.internal;

import java.util.HashMap;
import java.util.Map;

public class FetchedAppSettingsManager {
    public static final Map<String, FetchedAppSettings> stored = new HashMap<>();

    public static FetchedAppSettings getAppSettingsWithoutQuery(String appId) {
        return stored.get(appId);
    }
}
