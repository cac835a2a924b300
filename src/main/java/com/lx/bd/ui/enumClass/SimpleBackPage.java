/*
 * Lists the pages SimpleBackActivity can host, each with an int key, a title string resource and
 * the fragment class to show. The int key travels in intents and is mapped back to a page by a
 * linear lookup.
 */
package com.lx.bd.ui.enumClass;

import com.lx.bd.R;
import com.lx.bd.ui.fragment.CheckFragment;
import com.lx.bd.ui.fragment.MobLinkFragment;

/**
 * SimpleBackActivity 承载的页面
 */
public enum SimpleBackPage {

    /**
     * The numeric value is the key carried in intents, so each constant's value must differ from
     * the others.
     */
    MOBLINK(1, R.string.simple_back_moblink, MobLinkFragment.class),

    CHECK(2, R.string.simple_back_check, CheckFragment.class);

    private int value;
    private int title;
    private Class<?> clz;

    SimpleBackPage(int value, int title, Class<?> clz) {
        this.value = value;
        this.title = title;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public int getTitle() {
        return title;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value matches, so 2
     * gives CHECK; an unknown value such as 3 gives null, which callers must check.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val) {
                return p;
            }
        }
        return null;
    }
}
