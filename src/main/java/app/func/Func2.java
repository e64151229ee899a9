/*
 * Generic two-argument callback that returns one result.
 */
package app.func;

public interface Func2<P1, P2, R> {

    R invoke(P1 p1, P2 p2);

}
