package com.norribex.im.model;

/**
 * Reply of the image upload token call. Only used as a response type.
 */
public class UploadTokenResult {
}
