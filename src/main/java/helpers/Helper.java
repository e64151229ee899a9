package helpers;

/**
 * Marks an object of static helpers.
 */
public interface Helper {
}
