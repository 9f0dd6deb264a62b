/*
 * Stand-in for the maker's server (campus app): one endpoint. Returns the response text
 * (for RemoteAccessor paths a Reply envelope; for portal paths the JSON the screen reads).
 */
package campus.standin;

public interface Endpoint {

    String handle(Request request) throws Exception;
}
