package app.route;

/**
 * Route for a domain name; the only type code this class gives is 1.
 */
public final class DomainRoute extends Route {
    public DomainRoute(String domain, boolean is_enabled, boolean flag, String add_rem) {
        super(domain, is_enabled, flag, add_rem);
    }

    @Override
    public int get_route_type() {
        return 1;
    }
}
