/*
 * Holds app-wide configuration as static strings, most computed once at class load by
 * StringDecoder.decode. All fields are final except feedbackEmail, marketName and the two SDK
 * keys, so those can be reassigned at runtime. appId is always null, and both SDK keys start
 * empty.
 */
package com.milavia.dgem;

import codec.StringDecoder;

public class AppConfig {

    public static final String apiKey = StringDecoder.decode(new byte[]{}, "");

    public static final String apiSecret = StringDecoder.decode(new byte[]{}, "");

    public static final String trackingUrl = StringDecoder.decode(new byte[]{}, "");

    public static final String serverUrl = StringDecoder.decode(new byte[]{}, "");

    public static final String channelId = StringDecoder.decode(new byte[]{}, "");

    public static final String buildTag = StringDecoder.decode(new byte[]{}, "");

    public static String feedbackEmail = StringDecoder.decode(new byte[]{}, "");

    public static String marketName = StringDecoder.decode(new byte[]{}, "");
    public static final String appId = null;

    public static String tapjoySdkKey = "";
    public static String ironSourceAppKey = "";
}
