/*
 * Holds two fixed arrays of integer attribute identifiers as public constants.
 */
package app.ui.attrs;

public final class ThemeAttrs {

    public static final int[] attrs = {
        2130969173, 2130969583
    };

    public static final int[] extraAttrs = {
        16842931, 2130969185, 2130969186, 2130969187,
        2130969236, 2130969246, 2130969247
    };

}
