/*
 * Subclass of SelectGroupMemberActivity whose only override makes confirmEnabledWhenNoChecked
 * answer true.
 */
package com.norribex.im.ui.activity;

@SuppressWarnings("unused")
public class SelectGroupMemberAllowEmptyActivity  extends SelectGroupMemberActivity{
    @Override
    public boolean confirmEnabledWhenNoChecked() {
        return true;
    }
}
