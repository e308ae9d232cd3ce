// Stand-in for the attribution SDK: no attribution server answers here, so there is no id.
package com.adjust.sdk;

public class Adjust {
    public static String getAdid() {
        return null;
    }
}
