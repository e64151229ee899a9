package app.route;

/**
 * A route: a domain or an address, whether it is enabled, a flag, and whether it is added or
 * removed; the subclass gives its type code.
 */
public abstract class Route {
    /**
     * All fields are final, so a route does not change once built.
     */
    public final String domain;
    public final boolean enabled;
    public final boolean flag;
    public final String addOrRemove;

    protected Route(String domain, boolean enabled, boolean flag, String addOrRemove) {
        this.domain = domain;
        this.enabled = enabled;
        this.flag = flag;
        this.addOrRemove = addOrRemove;
    }

    public abstract int getRouteType();
}
