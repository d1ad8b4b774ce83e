/*
 * Runs a drum-kit screen with a mixer, a playback clock and MIDI recording. The constructor builds
 * the sound player, recorder, panels, drum kit and fader bank from one texture atlas. show()
 * registers the event receiver, and hide() saves any take, unregisters the receiver and releases
 * the sound pool. Each onFrame advances drum hit and swing animations, rebuilds drum outlines,
 * syncs the faders and the clock display, then draws everything. The onTouch methods move drums,
 * sliders or faders, while onPointerDown, on the UI thread, plays notes using the view matrix that
 * onResize publishes through MatrixSync.
 */
package app.events;

import android.opengl.GLES20;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.audio.SoundBoard;
import app.clock.ClockPanel;
import app.core.ActionRunnable;
import app.core.ActivityTracker;
import app.core.AudioPlayer;
import app.core.GlHelper;
import app.core.SoundPlayer;

import app.drums.Navigator;
import app.drums.RatingSettings;
import app.drums.ResourceStrings;
import app.drums.LabelSource;
import app.drums.SubScreen;

import app.drums2.Drum;
import app.drums2.DrumKit;
import app.drums2.KitConfig;
import app.drums2.DoubleBufferedParts;
import app.drums2.DrumShape;
import app.drums2.DrumPart;

import app.render2.DeferredAction;
import app.render2.GameApp;
import app.render2.GameListener;
import app.render2.ItemPool;
import app.render2.NavigationController;
import app.render2.PoolItem;
import app.render2.Renderer;

import app.font.BitmapFont;
import app.storage.PathUtils;
import app.geometry.Dimension;
import app.geometry.Rect;
import app.geometry.Vector2;
import app.sprite.SpriteBatch;
import app.texture.TextureAtlas;
import app.hit.Hittable;
import app.grid.GridArranger;
import app.geometry.Polygon;
import app.math.Matrix4;
import app.mixer.Fader;
import app.mixer.FaderBank;
import app.overlay.OverlayRenderer;
import app.render.OneShotRenderer;
import app.playback.PlaybackInfo;
import app.player.PlayerPanel;
import app.recording.Recorder;
import app.midi.ControlState;
import app.scene.Sprite;
import app.support.Strings;
import app.texture.TextureRegion;
import app.text.StringBuilders;
import app.collections.FileEntryList;
import app.util.TextBuffer;

/**
 * DrumKit.Owner is what lets the constructor pass this screen to its DrumKit.
 */
public class MixerScreen extends Renderer<SubScreen>
		implements GameListener,
				DrumKit.Owner
{
	/**
	 * The atlas and font are looked up by the section's subtitle and title. The fader bank is
	 * built last because it needs both drumRack and recorder.
	 */
	public MixerScreen(SubScreen parent, Navigator navigator, LabelSource section, KitConfig kitConfig, SoundBoard.StreamFactory streamFactory) {
		super(parent, Dimension.WIDTH, 2, Renderer.Anchor.LEFT_BOTTOM);
		this.navigator = navigator;

		audio = new SoundPlayer(parent.platform.files);
		recorder = new Recorder(new SoundBoard(audio, streamFactory), new Recorder.Callback() {});

		TextureAtlas atlas = parent.getAtlas(section.subtitle());
		background = new Sprite(parent.getAtlas(section.subtitle()).findRegion("area_background"));
		BitmapFont bitmapFont = parent.fonts.get(section.title());

		mixerPanel = new PlayerPanel(this, atlas);


		clockPanel = new ClockPanel(
				parent.musicPlayer,
				atlas,
				bitmapFont,
				navigator, parent);

		drumRack = new DrumKit(kitConfig, parent.getAtlas(section.subtitle()), this);

		// Fader Bank.
		TextureRegion mixerBackRegion = atlas.findRegion("area_mixer_background");
		TextureRegion mixerRailRegion = atlas.findRegion("area_mixer_rail");
		TextureRegion mixerSliderRegion = atlas.findRegion("area_mixer_regulator");

		faderBank = new FaderBank(
				mixerBackRegion,
				mixerRailRegion,
				mixerSliderRegion,
				bitmapFont,
				0.08f,  // Label font size.
				drumRack,
				recorder);
	}


	// ScreenLifecycle

	@Override
	public void show() {
		// hide() removes this same receiver and throws if it is missing, so the two calls must
		// stay paired.
		GameApp.instance.eventQueue.register(receiver);
		GameApp game = GameApp.instance;
		((ActivityTracker) game.view).mainHandler.post(new ActionRunnable(game, this));
		System.gc();
	}

	@Override
	public void hide() {
		// Any unsaved take is written before the receiver is removed and the sound pool is
		// released.
		saveRecording();

		final GameApp parent = GameApp.instance;
		((ActivityTracker) parent.view).mainHandler.post(new DeferredAction(parent, 1));

		{
			final ItemPool queue = GameApp.instance.eventQueue;
			final MessageCallback listener = receiver;
			// Unregistering twice, or without show(), fails here.
			if (queue.listeners.indexOf(listener) < 0) {
				throw new RuntimeException("Not found receiver");
			}
			// Remove the listener by identity and shift the following items down.
			final FileEntryList list = queue.listeners;
			for (int i = 0; i < list.size; i++) {
				final Object[] items = list.items;
				if (items[i] != listener) {
					continue;
				}
				// Example: with three listeners and the match at index 0, items 1 and 2 move down
				// to 0 and 1, then dropLast shrinks size to 2. A match at the last index skips the
				// copy. Only the first identical entry is removed.
				final int last = list.size - 1;
				if (i < last) {
					System.arraycopy(items, i + 1, items, i, last - i);
				}
				list.dropLast();
				break;
			}
		}

		// Same closing steps as pause(): close the mixer through the kit and leave move mode.
		if (faderBank.active) {
			drumRack.closeMixer();
		}
		if (moveMode) {
			drumRack.leaveMoveMode();
		}
		this.audio.soundPool.release();
	}

	@Override
	public void pause() {
		// Refreshes the panel buttons, then closes the mixer and leaves move mode as hide() does.
		mixerPanel.updateButtons();
		clockPanel.controls.updateButtons();
		if (faderBank.active) {
			drumRack.closeMixer();
		}
		if (moveMode) {
			drumRack.leaveMoveMode();
		}
	}

	@Override
	public void navigate(NavigationController.NavigationTarget target) {
		// Only BACK is handled. With the fader bank open it only closes the bank. Otherwise the
		// first press arms exiting and shows a toast, and a second press while exiting is still
		// set stops the music and exits the host.
		if (target == NavigationController.NavigationTarget.BACK) {
			if (faderBank.active) {
				faderBank.active = false;
				drumRack.closeMixer();
				System.gc();
			}
			else {
				if (exiting) {
					host.musicPlayer.stop();
					host.exit();
				}
				else {
					exiting = true;
					exitTimer = 0;
					((ActivityTracker) this.host.view).showToast(ResourceStrings.pressTwiceMessage);
				}
			}
		}
	}

	@Override
	public void onFrame(final float delta) {
		if (exiting) {
			exitTimer += delta;
			// exiting clears once the accumulated delta passes 2 s. With 0.5 s frames the fourth
			// frame reaches exactly 2.0 and stays armed; the fifth reaches 2.5 and clears it.
			if (exitTimer > 2) {
				exiting = false;
			}
		}
		{
			// Drum hit and swing animation.
			final double step = delta;
			final int length = drumRack.drums.size;
			for (int i = 0; i < length; i++) {
				float scale = 1.0f;
				final Drum drum = drumRack.drums.get(i);
				final int drumOrdinal = drum.kickState.ordinal();
				// Ordinal 0 keeps scale 1. Ordinal 1 draws at 0.95 while the incremented
				// frameCount is at most 3; the frame that pushes it past 3 draws at 1 and returns
				// the drum to IDLE. Any other ordinal throws.
				if (drumOrdinal != 0) {
					if (drumOrdinal != 1) {
						throw new RuntimeException(StringBuilders.create("drumState = ").append(drum.kickState).toString());
					}
					if (++drum.frameCount <= 3) {
						scale = 0.95f;
					}
					else {
						drum.kickState = Drum.KickState.IDLE;
					}
				}
				drum.scale = scale;
				final int moveOrdinal = drum.moveState.ordinal();
				// Ordinal 1 swings without end. Ordinal 2 swings until the sine reaches zero from
				// the side given by swingForward, then rests at angle. From swingTime 0,
				// sin(3t) stays positive until t = π/3, about 1.05 s.
				if (moveOrdinal != 0) {
					float swing;
					if (moveOrdinal != 1) {
						if (moveOrdinal != 2) {
							throw new RuntimeException(StringBuilders.create("movedState = ").append(drum.moveState).toString());
						}
						swing = (float) Math.sin((drum.swingTime = (float) (drum.swingTime + step)) * 3.0f) * Drum.TWO_DEGREES;
						drum.swingOffset = swing;
						final boolean forward = drum.swingForward;
						// Zero counts as arrival in either direction. swingOffset keeps the last
						// swing value even after the drum stops.
						if (forward && swing <= 0.0f || !forward && swing >= 0.0f) {
							drum.moveState = Drum.MoveState.IDLE;
							drum.rotation = drum.angle;
						}
						else {
							drum.rotation = drum.angle + swing;
						}
					}
					else {
						swing = (float) Math.sin((drum.swingTime = (float) (drum.swingTime + step)) * 3.0f) * Drum.TWO_DEGREES;
						drum.swingOffset = swing;
						drum.rotation = drum.angle + swing;
					}
					// Only drums that swung this frame get their body synced, and only after the
					// new rotation is set.
					drum.syncBody();
				}
				final DrumShape outline = drum.geometry;
				if (outline != null) {
					// Rebuild the outline quad: scale, offset, rotate, then move to the drum center.
					final float drumScale = drum.scale;
					final float rotation = drum.rotation;
					// Offsets scale with the drum's half size, not the outline's. For example,
					// offsetX 0.5, halfWidth 0.2 and scale 0.95 give 0.5 × 0.2 × 0.95 = 0.095.
					final float offsetY = outline.offsetY * drum.halfHeight * drumScale;
					final float offsetX = outline.offsetX * drum.halfWidth * drumScale;
					final Vector2 center = drum.center;
					final float centerX = center.x;
					final float centerY = center.y;
					final Polygon polygon = outline.vertices;
					final float halfWidth = outline.halfWidth;
					final float halfHeight = outline.halfHeight;
					final float[] vertices = polygon.vertices;
					// The quad is reset from the outline's half size every frame, with corners in
					// the order bottom-left, bottom-right, top-right, top-left, so the scale,
					// rotation and moves below never accumulate.
					final float left = vertices[0] = -halfWidth;
					final float bottom = vertices[1] = -halfHeight;
					vertices[2] = halfWidth;
					vertices[3] = bottom;
					vertices[4] = halfWidth;
					vertices[5] = halfHeight;
					vertices[6] = left;
					vertices[7] = halfHeight;
					if (drumScale != 1.0f) {
						for (int j = 0; j < 8; j++) {
							polygon.vertices[j] *= drumScale;
						}
					}
					polygon.translate(offsetX, offsetY);
					if (rotation != 0.0f) {
						final double angle = rotation;
						final float cos = (float) Math.cos(angle);
						final float sin = (float) Math.sin(angle);
						// Rotates each corner about the origin by rotation radians before the
						// final move, so the turn, offset included, is around the drum center. For
						// example, (1, 0) turned by π/2 becomes (0, 1).
						for (int j = 0; j < 8; j += 2) {
							final float[] points = polygon.vertices;
							final float pointX = points[j];
							final float pointY = points[j + 1];
							points[j] = pointX * cos - pointY * sin;
							points[j + 1] = pointY * cos + pointX * sin;
						}
					}
					polygon.translate(centerX, centerY);
				}
			}
		}
		mixerPanel.update(delta);
		{
			final FaderBank bank = this.faderBank;
			if (bank.active) {
				for (int i = 0; i < bank.faders.length; i++) {
					final Fader fader = bank.faders[i];
					// While the bank is open, each fader follows its channel's velocity every
					// frame, mapped from 0–127 to 0–1, so 64 gives about 0.504.
					fader.setValue(fader.kit.channel(fader.channelIndex).velocity / 127.0f);
				}
			}
		}
		{
			// Clock Panel, refreshed every 0.1 seconds.
			final ClockPanel panel = this.clockPanel;
			// The timer resets to 0 rather than subtracting 0.1, so leftover time is dropped. At
			// 0.016 s frames, the seventh frame reaches 0.112 and refreshes.
			if ((panel.timer += delta) >= 0.1f) {
				panel.timer = 0.0f;
				final PlaybackInfo info = panel.info;
				final AudioPlayer player = panel.player;
				synchronized (player) {
					info.totalHours = player.hours;
					info.totalMinutes = player.minutes;
					info.totalSeconds = player.seconds;
					// Position is in milliseconds. For example, 3,725,000 ms gives hours 1,
					// minutes 62 − 60 = 2 and seconds 3725 − 3600 − 120 = 5.
					final int position = info.position = player.getCurrentPosition();
					final TimeUnit unit = TimeUnit.MILLISECONDS;
					info.hours = (int) unit.toHours(position);
					info.minutes = (int) unit.toMinutes(info.position) - info.hours * 60;
					info.seconds = (int) unit.toSeconds(info.position) - info.hours * 3600 - info.minutes * 60;
					info.playing = player.isPlaying();
					info.looping = player.looping;
					// Progress divides by durationMs − 1, so position 500 with durationMs 1001
					// gives 0.5.
					info.progress = (float) info.position / (player.durationMs - 1);
					info.tempoValue = player.fromAmplitude(player.leftVolume);
				}
				final PlaybackInfo current = panel.info;
				panel.seekPanel.sliders[0].setValue(current.progress);
				panel.seekPanel.sliders[1].setValue(current.tempoValue);
				final PlaybackInfo state = panel.info;
				((OverlayRenderer) panel.controls.buttons[2]).state = state.playing ? 1 : 0;
				((OverlayRenderer) panel.controls.buttons[4]).state = state.looping ? 1 : 0;
			}
			// These updates run every frame, outside the 0.1 s refresh.
			panel.controls.update(delta);
			panel.seekPanel.update(delta);
		}

		// Draw order sets the layering: grey clear, background, drums in index order, mixer panel,
		// clock panel, and the fader bank last, on top. One flush ends the frame.
		final SpriteBatch sprites = this.shader;
		GlHelper glHelper = this.glState;
		GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1);
		glHelper.checkError();
		glHelper = this.glState;
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		glHelper.checkError();

		// Background.
		background.draw(sprites);

		// Drum Rack.
		{
			final int length = drumRack.drums.size;
			for (int i = 0; i < length; i++) {
				drumRack.drums.get(i).draw(sprites);
			}
		}
		// Mixer Panel.
		mixerPanel.draw(sprites);

		// Clock Panel.
		{
			final ClockPanel panel = this.clockPanel;
			panel.seekPanel.draw(sprites);
			panel.controls.draw(sprites);
			final TextBuffer text = panel.text;
			text.length = 0;
			final PlaybackInfo info = panel.info;
			// Hours are written only when the total has hours. For example, 65 s of 200 s reads
			// 01:05/03:20, while 1 h 2 m 5 s of 1 h 10 m reads 01:02:05/01:10:00.
			if (info.totalHours == 0) {
				text.appendPadded(info.minutes, 2);
				text.append(':');
				text.appendPadded(panel.info.seconds, 2);
				text.append('/');
			}
			else {
				text.appendPadded(info.hours, 2);
				text.append(':');
				text.appendPadded(panel.info.minutes, 2);
				text.append(':');
				text.appendPadded(panel.info.seconds, 2);
				text.append('/');
				text.appendPadded(panel.info.totalHours, 2);
				text.append(':');
			}
			text.appendPadded(panel.info.totalMinutes, 2);
			text.append(':');
			text.appendPadded(panel.info.totalSeconds, 2);
			final BitmapFont font = panel.font;
			font.scale = 0.05f / font.lineHeight;
			final Rect seek = panel.seekPanel;
			font.draw(sprites, panel.text, seek.center.x, seek.getBottom() + 0.004f,
					BitmapFont.HAlign.CENTER, BitmapFont.VAlign.BOTTOM);
		}

		// Fader Bank.
		{
			final FaderBank bank = this.faderBank;
			if (bank.active) {
				bank.backdrop.draw(sprites);
				final BitmapFont font = bank.font;
				// Same sizing for the fader labels, using the bank's fontSize.
				font.scale = bank.fontSize / font.lineHeight;
				for (int i = 0; i < bank.faders.length; i++) {
					bank.faders[i].draw(sprites);
				}
			}
		}

		// Completed.
		sprites.flush();
	}

	@Override
	public void onResize() {
		// Lays out every part from the viewport, then publishes the view matrix for onPointerDown.
		final Rect bounds = this.viewport;
		float contentWidth = bounds.getWidth();

		background.setWidth(contentWidth);
		background.center.y = bounds.getBottom() + background.halfHeight;
		background.setCenterX(bounds.getCenterX());

		mixerPanel.applyShape(bounds);

		// Clock Screen.
		clockPanel.controls.applyShape(bounds);
		clockPanel.seekPanel.applyShape(bounds);

		// Fader Bank.
		{
			final FaderBank bank = this.faderBank;
			final Rect area = bounds;
			bank.backdrop.center.set(area.center);
			final Rect backdrop = bank.backdrop;
			final float backdropWidth = area.getWidth() * 1.1f;
			final float backdropHeight = area.getHeight() * 1.1f;
			backdrop.halfWidth = backdropWidth * 0.5f;
			backdrop.halfHeight = backdropHeight * 0.5f;
			// The backdrop is 1.1 times the viewport on each axis and centered on it. The fader
			// area is 1.3 wide, 0.1 less tall than the viewport, and topped 0.1 below the viewport
			// top.
			bank.area.set(area);
			final Rect faderArea = bank.area;
			faderArea.halfWidth = 0.65f;
			faderArea.halfHeight -= 0.05f;
			faderArea.setTop(area.getTop() - 0.1f);
			final Fader[] faders = bank.faders;
			GridArranger.arrangeGrid(faders, bank.area, faders.length, 1, 2);
			for (int i = 0; i < bank.faders.length; i++) {
				final Fader fader = bank.faders[i];
				final Rect column = bank.area;
				final int count = bank.faders.length;
				fader.setWidth(column.getWidth());
				final float scale = fader.scale;
				final float faderHeight = fader.getHeight() * scale;
				final float faderCount = count;
				final float available = area.getHeight();
				// Shrink the faders when they don't fit the available height.
				if (faderHeight * faderCount > available) {
					// Fit is checked against the full viewport height. Example: height 2 and eight
					// faders 0.3 tall at scale 1 need 2.4, so scale becomes 2 / 8 / 0.3 ≈ 0.833. A
					// fader only shrinks here; when it fits, its earlier scale stays.
					fader.scale = available / faderCount / fader.getHeight();
					fader.setWidth(column.getWidth());
				}
			}
		}

		{
			// The copy into sourceMatrix happens under sync.lock. syncTask is then posted with
			// GameApp.postToMain to move the matrix into renderMatrix, which onPointerDown reads.
			final MatrixSync sync = this.sync;
			final Matrix4 matrix = this.viewMatrix;
			synchronized (sync.lock) {
				System.arraycopy(matrix.values, 0, sync.sourceMatrix.values, 0, 16);
			}
			GameApp.postToMain(sync.syncTask);
		}
	}

	@Override
	public void onTouchDown(Vector2 point, int id) {
		// With the fader bank open, only faders see the touch, and the first that accepts it ends
		// the search. Otherwise the mixer panel, the clock controls and every seek slider get it,
		// and then a drum may be grabbed.
		if (!faderBank.active) {
			mixerPanel.onTouchDown(point, id);
			clockPanel.controls.onTouchDown(point, id);
			for (int i = 0; i < clockPanel.seekPanel.sliders.length; i++) {
				clockPanel.seekPanel.sliders[i].touchDown(point, id);
			}
			{
				int index = drumRack.drums.size;

				// Drums are searched from the last index down, the reverse of drawing order, so
				// the topmost drum wins. Only a drum in MOVED state that no pointer holds can be
				// grabbed.
				while (--index >= 0) {
					Drum drum = drumRack.drums.get(index);
					if (drum.moveState == Drum.MoveState.MOVED && !drum.held) {
						final Vector2 hit = drum.hitPosition;
						hit.set(point);
						hit.subtract(drum.center);
						hit.rotate(-drum.rotation);
						// The touch is made drum-local and normalized: center (1, 1), width 0.5,
						// rotation 0 and touch (1.1, 1) give (0.2, 0). The part hit areas are
						// tested against that point.
						drum.hitPosition.x /= drum.getWidth();
						drum.hitPosition.y /= drum.getHeight();
						boolean touched = false;
						for (int i = 0, len = drum.parts.length; i < len; i++) {
							final Hittable area = drum.parts[i].hitArea;
							if (area.contains(drum.hitPosition)) {
								touched = true;
								break;
							}
						}
						if (touched) {
							drum.pointerId = id;
							drum.held = true;
							Vector2 grabOffset = drum.grabOffset;
							grabOffset.set(drum.center);
							// grabOffset = center − point, so while dragging the drum stays at the
							// same offset from the finger.
							grabOffset.subtract(point);
							break;
						}
					}
				}
			}
		}
		else if (faderBank.active) {
			for (int i = 0; i < faderBank.faders.length; i++) {
				if (faderBank.faders[i].touchDown(point, id)) {
					break;
				}
			}
		}
	}

	@Override
	public void onTouchDragged(Vector2 point, int id) {
		if (!faderBank.active) {
			for (int i = 0; i < clockPanel.seekPanel.sliders.length; i++) {
				clockPanel.seekPanel.sliders[i].touchDragged(point, id);
			}
			{
				int index = drumRack.drums.size;

				while (--index >= 0) {
					final Drum drum = drumRack.drums.get(index);
					if (drum.held && drum.pointerId == id) {
						// center = point + grabOffset, so an offset of (−0.1, 0) and a drag to (2,
						// 1) put the center at (1.9, 1). Only the first drum held by this pointer
						// moves.
						drum.center.set(point);
						Vector2 grabOffset = drum.grabOffset;
						drum.center.x += grabOffset.x;
						drum.center.y += grabOffset.y;
						drum.updateRotation();
						drum.applyPedalToParts();
						// The hi-hat pedal faces the closed hi-hat, wherever either is.
						final Drum pedal = drumRack.findDrumByName("sprite_PedalHiHat1");
						if (pedal != null) {
							pedal.updateRotation();
						}
						break;
					}
				}
			}
		}
		else if (faderBank.active) {
			for (int i = 0; i < faderBank.faders.length; i++) {
				if (faderBank.faders[i].touchDragged(point, id)) {
					break;
				}
			}
		}
	}

	@Override
	public void onTouchUp(Vector2 point, int id) {
		if (!faderBank.active) {
			mixerPanel.onTouchUp(point, id);
			clockPanel.controls.onTouchUp(point, id);
			for (int i = 0; i < clockPanel.seekPanel.sliders.length; i++) {
				clockPanel.seekPanel.sliders[i].touchUp(id);
			}
			{
				int index = drumRack.drums.size;

				while (--index >= 0) {
					final Drum drum = drumRack.drums.get(index);
					// Releases only the drum held by this pointer id.
					if (drum.held && drum.pointerId == id) {
						drum.held = false;
						break;
					}
				}
			}
		}
		else if (faderBank.active) {
			for (int i = 0; i < faderBank.faders.length; i++) {
				if (faderBank.faders[i].touchUp(id)) {
					break;
				}
			}
		}
	}

	@Override
	public void onTransitionEnd() {
		System.gc();
	}

	// GameListener (UI thread)

	/**
	 * A pointer went down (surface pixels, y up). Unless move mode, the open fader bank or a panel
	 * takes it, the top drum whose part area holds the point plays that part at its velocity,
	 * panned by the control state, through the recorder, and event 1004 makes the drum show the
	 * hit. Reads only what the game thread published: the view matrix, the drum bodies and the
	 * panel shapes.
	 */
	@Override
	public void onPointerDown(int pointerId, float x, float y) {
		// The point lives in sync.scratch and is overwritten on the next call.
		final Vector2 point = toWorld(sync.renderMatrix, x, y, sync.scratch);
		if (moveMode || faderBank.active || mixerPanel.hitTest(point)
				|| clockPanel.controls.hitTest(point) || clockPanel.seekPanel.hitTest(point)) {
			return;
		}
		for (int i = drumRack.drums.size - 1; i >= 0; i--) {
			final DoubleBufferedParts body = drumRack.drums.get(i).body;
			final DrumPart[] parts = body.targetParts;
			// Each body is read under its own lock, using body.world and lastCommitted rather than
			// the Drum fields that the touch handlers change.
			synchronized (body.lock) {
				final Vector2 local = body.tmpVec.set(point).subtract(body.world.center).rotate(-body.lastCommitted);
				local.x /= body.world.getWidth();
				local.y /= body.world.getHeight();
				for (int j = 0; j < parts.length; j++) {
					if (parts[j].hitArea.contains(local)) {
						final int pitch = parts[j].pitch;
						float pan;
						synchronized (controlState) {
							pan = controlState.values[pitch];
						}
						final float volume = parts[j].velocity / 127f;
						// Gains follow pan: velocity 100 gives volume ≈ 0.787. Pan 0.5 keeps the
						// first gain at 0.787 and halves the second to 0.394, while pan −1
						// silences the first. Only the first matching part plays.
						recorder.hit(pitch, parts[j].velocity, volume * Math.min(1, 1 + pan), volume * Math.min(1, 1 - pan));
						recorder.callback.onNote(pitch);
						return;
					}
				}
			}
		}
	}

	/**
	 * Saves an unsaved take and puts the record and play buttons back (playback ended, a file
	 * loaded).
	 */
	public void reset() {
		saveRecording();
		mixerPanel.buttons[0].reset();
		mixerPanel.buttons[1].reset();
	}

	// Internal

	public void saveRecording() {
		// Stops recording and resets the record indicator even when nothing needs saving.
		recorder.stop();
		final OneShotRenderer indicator
				= (OneShotRenderer) mixerPanel.buttons[1];
		indicator.started = false; // stopped.
		indicator.state = 0;

		boolean modified;
		synchronized (recorder) {
			// modified is read under the recorder lock, and a file is written only when it is set.
			modified = recorder.modified;
		}
		if (modified) {
			// Save if new data is recorded.
			final String filePath = nextFilePath();
			try {
				final OutputStream out = files.resolve(filePath).openOutput();
				try {
					final Recorder target = this.recorder;
					synchronized (target) {
						target.stop();
						target.midi.write(out);
						// modified clears only after a successful write, so a failed write leaves
						// it set.
						target.modified = false;
					}
				}
				catch (Throwable e) {
					// On failure the stream is closed, any close error is dropped, and the first
					// error is rethrown. An IOException then becomes a RuntimeException.
					if (out != null) {
						try {
							out.close();
						}
						catch (Throwable ignored) {
						}
					}
					throw e;
				}
				out.close();
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
			SubScreen parent = this.host;
			String fileName = PathUtils.fileName(filePath);

			((ActivityTracker) parent.view).showToast(
					Strings.join(new StringBuilder(), ResourceStrings.savedToMessage,
							" '", fileName, "'"));

			// The count advances on every saved take, but only while asking is on.
			// Every 10th saved take posts the rating prompt and the count restarts at 0.
			if (RatingSettings.ratingDialogShown && ++RatingSettings.ratingCount >= 10) {
				RatingSettings.ratingCount = 0; // Reset ratingCount.
				((ActivityTracker) navigator.activity).mainHandler.post(navigator.task);
			}
		}
	}

	/**
	 * The name is recordPrefix plus a timestamp to the minute, formatted with Locale.ENGLISH. A
	 * second save in the same minute gets (2), then (3), up to (100), so 100 names exist per
	 * minute before this throws.
	 */
	public final String nextFilePath() {
		final String format = "yyyy.MM.dd_HH.mm";
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
		String dateText = dateFormat.format(date);
		String saveFileName = ResourceStrings.recordPrefix + dateText;

		String filePath = PathUtils.makeUri("internal", saveFileName + ".mid");

		// Check if file name is duplicate.

		try {
			// verifyExists signals a free name by throwing FileNotFoundException. Any other
			// IOException is wrapped in a RuntimeException.
			files.resolve(filePath).verifyExists();
		}
		catch (FileNotFoundException e) {
			// File name unique.
			return filePath;
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Try to find available file name.
		final int maxIndex = 100;
		for (int index = 2; index <= maxIndex; index++) {
			filePath = PathUtils.makeUri("internal",
					saveFileName + '(' + index + ')' + ".mid");
			try {
				// Check whether the file already exists.
				files.resolve(filePath).verifyExists();
			}
			catch (FileNotFoundException e) {
				return filePath;
			}
			catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("All indexes depleted.");
	}

	// Fields

	public final MatrixSync sync = new MatrixSync();

	public final Sprite background;

	public final PlayerPanel mixerPanel;

	public final ClockPanel clockPanel;

	public final FaderBank faderBank;

	public final DrumKit drumRack;

	/**
	 * Its sound pool is released in hide().
	 */
	public final SoundPlayer audio;
	public final Recorder recorder;

	/**
	 * Set while the drum kit is in move mode; hiding or pausing leaves it.
	 */
	public boolean moveMode;
	/**
	 * Seconds since the first BACK press; exiting stays set until this passes 2.
	 */
	public double exitTimer;
	public boolean exiting;
	public final Navigator navigator;

	/**
	 * Registered in show() and removed by identity in hide().
	 */
	public final MessageCallback receiver = new EventFilter(this);

	/** Per-pitch pan; a field initialiser, because the drums built in the constructor write it. */
	public final ControlState controlState = new ControlState();
}
