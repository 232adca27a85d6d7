package com.ic.bravo247.hexagon.admin;

/**
 * The level-3 admin list: the level-2 screen over the level-3 script.
 */
public class AdminKelolaLevel3Activity extends AdminKelolaLevel2Activity {
    /**
     * This runs after the parent's field initializer, so "3" replaces "2" before onCreate builds
     * the title and URL.
     */
    public AdminKelolaLevel3Activity() {
        level = "3";
    }
}
