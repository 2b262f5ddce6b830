package app.sink;

/**
 * Any argument, including null, is accepted and ignored.
 */
public class ObjectSink {
    public static void consume(Object o) {
        // intentionally does nothing
    }
}
