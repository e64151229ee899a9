/*
 * Route for a domain name, reporting route type 1; all its state lives in Route.
 */
package app.route;

public final class DomainRoute extends Route {
    public DomainRoute(String domain, boolean enabled, boolean flag, String addOrRemove) {
        super(domain, enabled, flag, addOrRemove);
    }

    @Override
    public int getRouteType() {
        return 1;
    }
}
