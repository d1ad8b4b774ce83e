/*
 * Supplies two strings on request: a title and a subtitle.
 */
package app.drums;

public interface LabelSource {
    String title();
    String subtitle();
}
