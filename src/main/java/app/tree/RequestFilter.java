/*
 * Filter node that tests a FilterRequest, has a type and name, and links to a parent filter.
 */
package app.tree;

import request.FilterRequest;

public interface RequestFilter {
    int getType();

    boolean matches(FilterRequest request);

    void setParent(RequestFilter parent);

    String getName();

    RequestFilter getParent();
}
