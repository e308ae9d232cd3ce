/*
 * Holds two strings that SdkLauncher.share fills from game JSON.
 */
package app.model2;

public class Links {
    public String first;
    public String second;
}
