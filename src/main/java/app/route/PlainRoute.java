/*
 * Route for a plain IP address, reporting route type 2; all its state lives in Route.
 */
package app.route;

public final class PlainRoute extends Route {
    public PlainRoute(String ip, boolean enabled, boolean flag, String addOrRemove) {
        super(ip, enabled, flag, addOrRemove);
    }

    @Override
    public int getRouteType() {
        return 2;
    }
}
