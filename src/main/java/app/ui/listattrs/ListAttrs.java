/*
 * Holds one fixed array of integer attribute identifiers as a public constant.
 */
package app.ui.listattrs;

public final class ListAttrs {

    public static final int[] attrs = {
            16842948, 16842987, 16842993, 2130969030, 2130969031,
            2130969032, 2130969033, 2130969034, 2130969184, 2130969490, 2130969557,
            2130969568
    };
}
