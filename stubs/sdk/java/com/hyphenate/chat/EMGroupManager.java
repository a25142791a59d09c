/*
 * Stand-in for the Hyphenate (easemob) chat SDK (not served by any registry): groups. No group is kept
 * here, so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
