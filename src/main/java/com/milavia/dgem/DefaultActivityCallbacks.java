/*
 * Adds nothing to ActivityCallbacks, so every hook keeps its empty base behavior.
 */
package com.milavia.dgem;

public class DefaultActivityCallbacks extends ActivityCallbacks {
}
