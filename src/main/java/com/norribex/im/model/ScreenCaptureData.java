/*
 * Pairs a captured screen's URI string with a long timestamp, both set at construction.
 */
package com.norribex.im.model;

public class ScreenCaptureData {
    public String uri;
    public long timeStamp;

    public ScreenCaptureData(String uri, long timeStamp) {
        this.uri = uri;
        this.timeStamp = timeStamp;
    }
}
