package com.norribex.im.ui.dialog;

/**
 * Picture picker for the friend-circle cover: the same sheet as SelectPictureBottomDialog (take a
 * photo or choose from the album), built by its own Builder.
 */
public class SelectFriendPictureBottomDialog extends SelectPictureBottomDialog {

    public static class Builder extends SelectPictureBottomDialog.Builder {
        @Override
        public SelectFriendPictureBottomDialog build() {
            return (SelectFriendPictureBottomDialog) super.build();
        }

        @Override
        protected SelectPictureBottomDialog getCurrentDialog() {
            return new SelectFriendPictureBottomDialog();
        }
    }
}
