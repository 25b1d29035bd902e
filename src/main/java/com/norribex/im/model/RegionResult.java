/*
 * Holds a region string with zh and en strings in a static nested Locale.
 */
package com.norribex.im.model;

public class RegionResult {
    public String region;
    public Locale locale;

    public static class Locale {
        public String zh;
        public String en;
    }

}
