/*
 * A screen the game shows, draws once per frame, and pauses when it is replaced.
 */
package app.render2;

/**
 * Экран
 */
public interface Screen {

	public void show();

	public void render();

	public void pause();

	public void hide();
}
