/*
 * Holds a name and a version string that the given Extractor computes from the context once, in
 * the constructor.
 */
package app.util;

/**
 * A library-version entry: its value is read from the app's context by an Extractor.
 */
public final class VersionInfo {
    public final String name;
    public final String version;

    public VersionInfo(String name, Object context, Extractor extractor) {
        this.name = name;
        this.version = extractor.extract(context);
    }

    public interface Extractor {
        String extract(Object context);
    }
}
