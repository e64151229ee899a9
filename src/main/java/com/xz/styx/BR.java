package com.xz.styx;

/**
 * The ids of the layouts' binding variables, as the data-binding compiler generates them.
 */
public class BR {
    /**
     * Zero, _all, is the id that stands for every variable at once.
     */
    public static final int _all = 0;

    public static final int presenter = 1;

    public static final int tabsController = 2;
}
