package tabs;

/**
 * Where a browser window keeps its tabs.
 */
public interface TabRepository {
}
