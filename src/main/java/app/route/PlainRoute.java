package app.route;

/**
 * Route for a plain IP address; the only type code this class gives is 2.
 */
public final class PlainRoute extends Route {
    public PlainRoute(String ip, boolean is_enabled, boolean flag, String add_rem) {
        super(ip, is_enabled, flag, add_rem);
    }

    @Override
    public int get_route_type() {
        return 2;
    }
}
