package com.norribex.im.ui.dialog;

/**
 * Notice with a single confirm button, e.g. that a map app is not installed.
 */
public class MapDialog extends CommonDialog {

    public static MapDialog getInstance(String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder() {
            @Override
            protected CommonDialog getCurrentDialog() {
                return new MapDialog();
            }
        };
        return (MapDialog) builder.setContentMessage(message).setIsOnlyConfirm(true).build();
    }
}
