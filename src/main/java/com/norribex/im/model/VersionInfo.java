/*
 * Holds version, channel, URL and update flags, with every field a string, unlike the integer
 * flags of AppUpdateEntity.
 */
package com.norribex.im.model;

public class VersionInfo {
    public String channel;
    public String version;
    public String versionCode;
    public String url;
    public String status;
    public String forceUpgrade;
    public String upgrade;
    public String upgradeLog;
}
