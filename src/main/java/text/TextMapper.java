package text;

/**
 * Maps one text to another.
 */
public interface TextMapper {
    /**
     * The result is typed Object; SearchUrlMapper returns a String.
     */
    Object map(String text);
}
