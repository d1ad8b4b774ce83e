package callback;

/** Marker for callback objects handed to a library; declares no calls. */
public interface Callback {}
