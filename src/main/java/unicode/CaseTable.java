package unicode;

/**
 * Case mappings that differ from the standard one, indexed by code point; 0 is none. There are
 * none, so every code point takes the standard mapping.
 */
public final class CaseTable {
    /**
     * Every index into it is out of range, so callers must check the length first.
     */
    public static final char[] chars = new char[0];

    private CaseTable() {
    }
}
