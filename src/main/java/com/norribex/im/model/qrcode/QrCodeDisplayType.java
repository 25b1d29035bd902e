package com.norribex.im.model.qrcode;

/**
 * Whose QR code the display screen shows.
 */
public enum QrCodeDisplayType {
    PRIVATE
}
