/*
 * Stand-in for the maker's server (campus app): the endpoints of one area of the app
 * (login, circle, messages, my, e-card ...), one class per area, each registered in
 * StandInServer.AREAS.
 */
package campus.standin;

public interface Area {

    void register(Router router);
}
