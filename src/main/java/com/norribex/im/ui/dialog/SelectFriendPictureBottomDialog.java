package com.norribex.im.ui.dialog;

/**
 * Picture picker for the friend-circle cover: the same sheet as SelectPictureBottomDialog (take a
 * photo or choose from the album), built by its own Builder. The screen may take over "拍照" with
 * its own permission-checked picker.
 */
public class SelectFriendPictureBottomDialog extends SelectPictureBottomDialog {
    private Runnable onTakePhoto;

    public static class Builder extends SelectPictureBottomDialog.Builder {
        private Runnable onTakePhoto;

        public void setOnTakePhotoListener(Runnable onTakePhoto) {
            this.onTakePhoto = onTakePhoto;
        }

        @Override
        public SelectFriendPictureBottomDialog build() {
            SelectFriendPictureBottomDialog dialog = (SelectFriendPictureBottomDialog) super.build();
            dialog.onTakePhoto = onTakePhoto;
            return dialog;
        }

        @Override
        protected SelectPictureBottomDialog getCurrentDialog() {
            return new SelectFriendPictureBottomDialog();
        }
    }

    @Override
    protected void takePhoto() {
        if (onTakePhoto == null) {
            super.takePhoto();
            return;
        }
        dismiss();
        onTakePhoto.run();
    }
}
