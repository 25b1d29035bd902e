/*
 * Holds a file's URL, name, type and size, all as strings.
 */
package com.norribex.im.model;

public class FileResult {
    public String fileUrl;

    public String fileName;

    public String fileType;

    public String fileSize;
}
