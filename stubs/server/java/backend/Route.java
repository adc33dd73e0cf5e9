// Stand-in for the app's backend (ASP.NET web services): one endpoint of the replacement server.
package backend;

/** Answers one endpoint: a String goes out as text/plain, a byte[] as bytes, anything else as JSON. */
public interface Route {
    Object handle(Request request) throws Exception;
}
