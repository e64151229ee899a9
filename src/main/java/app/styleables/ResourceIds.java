/*
 * Holds five fixed attribute id arrays as shared constants, mixing decimal and hex literals in a
 * set order.
 */
package app.styleables;

public final class ResourceIds {

    public static final int[] attrIdsPrimary = { 16842960, 0x7f040163, 0x7f0401a0, 0x7f0401ac, 0x7f04025c, 0x7f040363, 0x7f040364, 0x7f040365, 0x7f040366 };
    public static final int[] attrIdsSecondary = { 16842755, 16843245, 0x7f04003e, 0x7f040337 };
    public static final int[] attrIdsTertiary = { 16844014, 0x7f040002, 0x7f040300, 0x7f0404bf };
    public static final int[] attrIdsQuaternary = { 0x7f0403e3 };
    /**
     * Its second id is the same value that opens attrIdsPrimary.
     */
    public static final int[] attrIdsQuinary = { 16842753, 16842960 };
}
