// Stand-in for the app's backend (stubs/server): one endpoint.
package stubserver;

public interface Handler {
    /**
     * Answers one request. For a route(...) the result is the envelope's "d" (null leaves it out)
     * and an ApiError becomes {"c":code,"m":message}; for a rawRoute(...) the result is the whole
     * body.
     */
    Object handle(Req r);
}
