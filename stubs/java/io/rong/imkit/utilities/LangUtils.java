/*
 * Stand-in for the IM SDK, written for this project from its callers (not the SDK's code).
 */
package io.rong.imkit.utilities;

public class LangUtils {

    /** Language the kit shows. */
    public enum RCLocale {
        LOCALE_US
    }
}
