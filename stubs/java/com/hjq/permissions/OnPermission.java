// Stand-in for the XXPermissions library, written for this project from its callers; not the library's code.
package com.hjq.permissions;

import java.util.List;

/** Result of XXPermissions.with(activity).permission(...).request(callback). */
public interface OnPermission {
    /** granted: the permissions granted; isAll: every requested permission was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** denied: the permissions refused; quick: refused for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
