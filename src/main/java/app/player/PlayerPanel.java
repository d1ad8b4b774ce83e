/*
 * A sliding bar of buttons that works in one of two fixed modes, chosen by which constructor runs.
 * In player mode it drives the AudioPlayer of a ClockPanel host, and in drum mode the recorder,
 * drum rack, fader bank and navigator of a MixerScreen host. Clicks come back through
 * onButtonClick. That method finds the clicked button's index by identity in buttons and acts on
 * it inline in player mode, or hands it to handleButton in drum mode. The SlidingPanel callbacks
 * place the panel: prepareShape and updateShape set the shown and hidden positions, onStateChanged
 * lays the buttons out around the current center, and update moves the panel and its buttons each
 * frame. The player bar docks at the right edge and the drum bar at the left.
 */
package app.player;

import app.drums2.Drum;
import app.drums2.DrumKit;
import app.clock.ClockPanel;
import app.core.AudioPlayer;
import app.events.MixerScreen;
import app.geometry.Rect;
import app.geometry.Vector2;
import app.grid.GridArranger;
import app.midi.MidiFile;
import app.overlay.OverlayRenderer;
import app.ui.PanelListener;
import app.panel.SegmentChain;
import app.panel.SlidingPanel;
import app.recording.Recorder;
import app.render.OneShotRenderer;
import app.sprite.SpriteBatch;
import app.texture.TextureAtlas;
import app.ui.ActionButton;
import app.ui.Button;
import app.ui.ToggleButton;

public class PlayerPanel extends SlidingPanel implements PanelListener {

    /**
     * Mode values stored in the final mode field. Every method below branches on mode, and the
     * casts of controller and of buttons depend on it.
     */
    public static final int MODE_PLAYER = 0;
    public static final int MODE_DRUM = 1;

    public final int mode;
    /**
     * Holds a ClockPanel in player mode and a MixerScreen in drum mode. Each cast of controller
     * assumes the type that belongs to the current mode.
     */
    public final Object controller;
    /**
     * The order is part of the behaviour: a button's index picks its action on click. Drum-mode
     * code also casts slots 0 and 1 to OneShotRenderer and slots 3, 5 and 7 to ToggleButton.
     */
    public final Button[] buttons;
    /**
     * Besides placing the buttons, the chain supplies the panel's half extents and the gap and
     * segmentWidth used to work out the hidden position.
     */
    public final SegmentChain layout;

    /**
     * Player-mode layout: 0 menu toggle, 1 load, 2 play/pause, 3 stop, 4 repeat. The host is later
     * cast to ClockPanel, so it must be one or every click fails with ClassCastException.
     */
    public PlayerPanel(TextureAtlas atlas, float velocityX, float velocityY, ClockPanel playerHost) {
        super(atlas.findRegion("area_buttonsMp3Panel"), velocityX, velocityY);
        this.mode = MODE_PLAYER;
        this.buttons = new Button[5];
        this.layout = new SegmentChain();
        this.controller = playerHost;
        Button[] buttonArr = this.buttons;
        buttonArr[0] = new ToggleButton(this, atlas.findRegion("area_buttonMp3Menu"));
        buttonArr[1] = new ActionButton(this, atlas.findRegion("area_buttonLoad"));
        buttonArr[2] = new OverlayRenderer(this, atlas.findRegion("area_btn_mp3_play"));
        buttonArr[3] = new ActionButton(this, atlas.findRegion("area_buttonStop"));
        buttonArr[4] = new OverlayRenderer(this, atlas.findRegion("area_buttonRepeat"));
        setPadding(0.15f);
        // The chain is laid out before its size is copied, so the panel's halfWidth and halfHeight
        // come from the button chain and not from the background region.
        this.layout.layoutChain(0.15f, this.buttons, 0.8f);
        halfWidth = layout.halfWidth;
        halfHeight = layout.halfHeight;
    }

    /**
     * Drum-mode bar with eight buttons: 0 record, 1 play, 2 stop, 3 repeat, 4 load, 5 move, 6
     * mixer, 7 menu. It slides horizontally at the fixed velocity given to super, and the host
     * must be the MixerScreen the click handlers cast to.
     */
    public PlayerPanel(MixerScreen screenHost, TextureAtlas atlas) {
        super(atlas.findRegion("area_buttonsPanel"), 1.5f, 0.0f);
        this.mode = MODE_DRUM;
        this.buttons = new Button[8];
        this.layout = new SegmentChain();
        this.controller = screenHost;
        Button[] buttonArr = this.buttons;
        buttonArr[0] = new OneShotRenderer(this, atlas.findRegion("area_buttonRecord"));
        buttonArr[1] = new OneShotRenderer(this, atlas.findRegion("area_buttonPlay"));
        buttonArr[2] = new ActionButton(this, atlas.findRegion("area_buttonStop"));
        buttonArr[3] = new ToggleButton(this, atlas.findRegion("area_buttonRepeat"));
        buttonArr[4] = new ActionButton(this, atlas.findRegion("area_buttonLoad"));
        buttonArr[5] = new ToggleButton(this, atlas.findRegion("area_buttonMove"));
        buttonArr[6] = new ActionButton(this, atlas.findRegion("area_buttonMixer"));
        buttonArr[7] = new ToggleButton(this, atlas.findRegion("area_buttonMenu"));
        setPadding(0.15f);
        this.layout.layoutChain(0.15f, this.buttons, 0.8f);
        halfWidth = layout.halfWidth;
        halfHeight = layout.halfHeight;
    }

    /**
     * Handles a drum-mode click. The index is found by reference equality (==), not equals, so
     * only the exact instances stored in buttons match, and any other object throws. Both branches
     * of the mode switch run the same search.
     */
    private void handleButton(Object btn) {
        int index;
        switch (mode) {
            case MODE_PLAYER:
                index = 0;
                while (true) {
                    if (index >= buttons.length) {
                        throw new RuntimeException("Not found btn = " + btn);
                    }
                    if (buttons[index] == btn) {
                        break;
                    }
                    index++;
                }
                break;
            default:
                index = 0;
                while (true) {
                    if (index >= buttons.length) {
                        throw new RuntimeException("Not found btn = " + btn);
                    }
                    if (buttons[index] == btn) {
                        break;
                    }
                    index++;
                }
                break;
        }
        // With eight drum buttons, every index the search can return, 0 to 7, has a case here.
        switch (index) {
            case 2: // STOP
                // STOP clears both one-shot renderers, play first and then record, before asking
                // the host to save the recording. This leaves neither button looking active.
                OneShotRenderer oneShotRenderer2 = (OneShotRenderer) buttons[1];
                oneShotRenderer2.started = false;
                oneShotRenderer2.elapsed = 0;
                OneShotRenderer oneShotRenderer3 = (OneShotRenderer) buttons[0];
                oneShotRenderer3.started = false;
                oneShotRenderer3.elapsed = 0;
                ((MixerScreen) controller).saveRecording();
                return;
            case 1: // PLAY
                // Play and record are exclusive. If recording is running, the play renderer is
                // cleared. Otherwise, a recorder that is not ready triggers the same dispatch(2)
                // as LOAD and clears play. A ready recorder starts playing and leaves play running.
                if (!((OneShotRenderer) buttons[0]).started) {
                    MixerScreen mixerScreen2 = (MixerScreen) controller;
                    boolean isReady2 = mixerScreen2.recorder.isReady();
                    if (!isReady2) {
                        mixerScreen2.navigator.dispatch(2);
                    }
                    if (!isReady2) {
                        btn = buttons[1];
                    } else {
                        mixerScreen2.recorder.start();
                        return;
                    }
                }
                // Index 1 means btn is buttons[1] on both paths that reach this point, so the play
                // renderer is always the one cleared here.
                OneShotRenderer renderer = (OneShotRenderer) btn;
                renderer.started = false;
                renderer.elapsed = 0;
                return;
            case 0: // RECORD
                // RECORD only starts when play is not running. Under the recorder's lock it stops
                // the recorder, installs a fresh MidiFile, clears modified and sets running, then
                // leaves the record renderer started. If play is running, the record renderer is
                // cleared instead.
                if (!((OneShotRenderer) buttons[1]).started) {
                    Recorder recorder = ((MixerScreen) controller).recorder;
                    // The four writes happen inside the recorder's monitor, so other code that
                    // locks the recorder never sees a stopped recorder with the old file or a
                    // half-reset state.
                    synchronized (recorder) {
                        recorder.stop();
                        recorder.midi = new MidiFile(960, 4, 2, 120);
                        recorder.modified = false;
                        recorder.running = true;
                    }
                    return;
                }
                // Index 0 means btn is buttons[0], so this clears the record renderer itself.
                OneShotRenderer recordButton = (OneShotRenderer) btn;
                recordButton.started = false;
                recordButton.elapsed = 0;
                return;
            case 3: // REPEAT
                MixerScreen mixerScreen3 = (MixerScreen) controller;
                // The toggle's checked state is read after the click, so it is the new value that
                // the recorder should follow.
                boolean isChecked = ((ToggleButton) btn).checked;
                Recorder recorder2 = mixerScreen3.recorder;
                // looping always follows the toggle. The worker's flag is only written when the
                // thread exists and is still alive. Both steps share the lock, so the worker
                // cannot be swapped between the check and the write.
                synchronized (recorder2) {
                    recorder2.looping = isChecked;
                    Thread thread = recorder2.worker;
                    if (thread != null && thread.isAlive()) {
                        recorder2.worker.looping = isChecked;
                    }
                }
                return;
            case 4: // LOAD
                ((MixerScreen) controller).navigator.dispatch(2);
                return;
            case 5: // MOVE
                MixerScreen mixerScreen4 = (MixerScreen) controller;
                // The host's moveMode flag is set before the drums change state, so it already
                // reflects the new toggle value while the loop runs.
                boolean isChecked2 = ((ToggleButton) btn).checked;
                mixerScreen4.moveMode = isChecked2;
                DrumKit drumKit = mixerScreen4.drumRack;
                // Entering move mode puts every drum in MOVED with swingTime reset to 0. Leaving it
                // puts them in PRE_IDLE, with swingForward set if swingOffset is zero or positive.
                for (int i = drumKit.drums.size - 1; i >= 0; --i) {
                    Drum drum = drumKit.drums.get(i);
                    if (isChecked2) {
                        drum.moveState = Drum.MoveState.MOVED;
                        drum.swingTime = 0.0f;
                    } else {
                        // swingForward is set before the state moves to PRE_IDLE. A drum with
                        // swingOffset 0.0 counts as forward, and only a negative offset gives
                        // false.
                        drum.swingForward = drum.swingOffset >= 0.0f;
                        drum.moveState = Drum.MoveState.PRE_IDLE;
                    }
                }
                // Positions are saved, and System.gc requested, only when leaving move mode.
                // Entering it changes drum state but persists nothing.
                if (!isChecked2) {
                    ((MixerScreen) controller).drumRack.savePositions();
                    System.gc();
                    return;
                }
                return;
            case 6: // MIXER
                ((MixerScreen) controller).faderBank.active = true;
                return;
            case 7: // MENU
                // The MENU toggle's new checked value picks the direction of the slide. show and
                // hide only set state, and the movement happens in later update calls.
                if (((ToggleButton) btn).checked) {
                    show();
                    return;
                } else {
                    hide();
                    return;
                }
            default:
                // Reached only if buttons held more than eight entries, because the search above
                // never returns an index outside the array.
                throw new RuntimeException("Unknown f = " + index);
        }
    }

    /**
     * Resets every button in array order. In drum mode the host saves its recording first, so that
     * save comes before any button is reset.
     */
    public void updateButtons() {
        int i;
        switch (mode) {
            case MODE_PLAYER:
                i = 0;
                break;
            default:
                ((MixerScreen) controller).saveRecording();
                i = 0;
                break;
        }
        while (true) {
            Button[] buttonArr = this.buttons;
            if (i >= buttonArr.length) {
                return;
            }
            buttonArr[i].reset();
            i++;
        }
    }

    /**
     * In player mode the clock's seek panel gets the same state, so both slide together. hide()
     * does the same.
     */
    public void show() {
        VisibilityState next = VisibilityState.SHOWING;
        switch (mode) {
            case MODE_PLAYER:
                ClockPanel playerScreen = (ClockPanel) controller;
                playerScreen.seekPanel.state = next;
                this.state = next;
                return;
            default:
                this.state = next;
                return;
        }
    }

    /**
     * Player mode offers the touch to every button and ignores the results. Drum mode stops at the
     * first button whose touchDown returns true, so where buttons overlap only the lowest index
     * gets the touch.
     */
    public void onTouchDown(Vector2 point, int pointerId) {
        int i;
        switch (mode) {
            case MODE_PLAYER:
                i = 0;
                while (true) {
                    Button[] buttonArr = this.buttons;
                    if (i >= buttonArr.length) {
                        return;
                    }
                    buttonArr[i].touchDown(point, pointerId);
                    i++;
                }
            default:
                i = 0;
                while (true) {
                    Button[] buttonArr2 = this.buttons;
                    if (i >= buttonArr2.length || buttonArr2[i].touchDown(point, pointerId)) {
                        return;
                    }
                    i++;
                }
        }
    }

    /**
     * Unlike touch down, both modes pass the release to every button, so a button that claimed the
     * pointer always hears its release.
     */
    public void onTouchUp(Vector2 point, int pointerId) {
        int i;
        switch (mode) {
            case MODE_PLAYER:
                i = 0;
                while (true) {
                    Button[] buttonArr = this.buttons;
                    if (i >= buttonArr.length) {
                        return;
                    }
                    buttonArr[i].touchUp(point, pointerId);
                    i++;
                }
            default:
                i = 0;
                while (true) {
                    Button[] buttonArr2 = this.buttons;
                    if (i >= buttonArr2.length) {
                        return;
                    }
                    buttonArr2[i].touchUp(point, pointerId);
                    i++;
                }
        }
    }

    /**
     * The entry point for clicks from the buttons. Player mode finds the index and acts on it
     * inline, and drum mode passes the same object to handleButton.
     */
    @Override // PanelListener
    public void onButtonClick(Object btn) {
        boolean toggled;
        int index;
        switch (mode) {
            case MODE_PLAYER:
                switch (mode) {
                    case MODE_PLAYER:
                        index = 0;
                        while (true) {
                            if (index >= buttons.length) {
                                throw new RuntimeException("Not found btn = " + btn);
                            }
                            if (buttons[index] == btn) {
                                break;
                            }
                            index++;
                        }
                        break;
                    default:
                        index = 0;
                        while (true) {
                            if (index >= buttons.length) {
                                throw new RuntimeException("Not found btn = " + btn);
                            }
                            if (buttons[index] == btn) {
                                break;
                            }
                            index++;
                        }
                        break;
                }
                // Player slots: 0 menu toggle, 1 load, 2 play/pause, 3 stop, 4 repeat.
                switch (index) {
                    case 0: // MENU
                        if (((ToggleButton) btn).checked) {
                            show();
                            return;
                        } else {
                            hide();
                            return;
                        }
                    case 1: // LOAD
                        ((ClockPanel) controller).navigator.dispatch(0);
                        return;
                    case 2: // PLAY/PAUSE
                        ClockPanel playerScreen2 = (ClockPanel) controller;
                        AudioPlayer audioPlayer = playerScreen2.player;
                        boolean stopped;
                        // The first locked read only decides between loading and toggling. IDLE
                        // means no source is set, so the click sends the same dispatch(0) as LOAD
                        // instead of trying to play.
                        synchronized (audioPlayer) {
                            switch (audioPlayer.state) {
                                case IDLE:
                                    stopped = true;
                                    break;
                                case STARTED:
                                case PAUSED:
                                case PREPARED:
                                    stopped = false;
                                    break;
                                case RELEASED:
                                    throw new IllegalStateException("Using after release()");
                                default:
                                    throw new RuntimeException("Unknown state = " + audioPlayer.state);
                            }
                        }
                        if (stopped) {
                            playerScreen2.navigator.dispatch(0);
                            return;
                        }
                        // The lock is released in between, so the state is read again. A switch to
                        // IDLE in that gap throws instead of being handled.
                        AudioPlayer audioPlayer2 = playerScreen2.player;
                        synchronized (audioPlayer2) {
                            // STARTED pauses and counts as handled. PAUSED and PREPARED take their
                            // outcome from start(), and when it returns false the parent's
                            // showMessage is called; a pause never calls it.
                            switch (audioPlayer2.state) {
                                case STARTED:
                                    audioPlayer2.pause();
                                    toggled = true;
                                    break;
                                case PAUSED:
                                case PREPARED:
                                    toggled = audioPlayer2.start();
                                    break;
                                case IDLE:
                                    throw new IllegalStateException("Source not installed");
                                case RELEASED:
                                    throw new IllegalStateException("Using after release()");
                                default:
                                    throw new RuntimeException("Unknown state = " + audioPlayer2.state);
                            }
                        }
                        if (!toggled) {
                            playerScreen2.parent.showMessage("");
                            return;
                        }
                        return;
                    case 3: // STOP
                        ((OverlayRenderer) buttons[2]).state = 0;
                        ClockPanel playerScreen3 = (ClockPanel) controller;
                        playerScreen3.player.pause();
                        playerScreen3.player.seekTo(0.0f);
                        return;
                    case 4: // REPEAT toggle
                        // Repeat flips the player's own looping flag rather than reading the
                        // button, since slot 4 is an OverlayRenderer and not a toggle. The read
                        // and the write share the lock so they happen as one step.
                        AudioPlayer audioPlayer3 = ((ClockPanel) controller).player;
                        synchronized (audioPlayer3) {
                            audioPlayer3.setLooping(!audioPlayer3.looping);
                        }
                        return;
                    default:
                        // Reached only if a click came from a slot past 4, which the five-button
                        // player array never has.
                        throw new RuntimeException("Unknown btn = " + btn);
                }
            default:
                handleButton(btn);
                return;
        }
    }

    /**
     * The background is drawn through super first and the buttons follow in array order, so a
     * higher index draws over a lower one where they overlap.
     */
    @Override // Widget
    public void draw(SpriteBatch spriteBatch) {
        int i;
        switch (mode) {
            case MODE_PLAYER:
                super.draw(spriteBatch);
                i = 0;
                while (true) {
                    Button[] buttonArr = this.buttons;
                    if (i >= buttonArr.length) {
                        return;
                    }
                    buttonArr[i].draw(spriteBatch);
                    i++;
                }
            default:
                super.draw(spriteBatch);
                i = 0;
                while (true) {
                    Button[] buttonArr2 = this.buttons;
                    if (i >= buttonArr2.length) {
                        return;
                    }
                    buttonArr2[i].draw(spriteBatch);
                    i++;
                }
        }
    }

    /**
     * Sets hiddenPosition, using the same capped top as prepareShape. For example, with right 800,
     * halfWidth 200, gap 10 and segmentWidth 60, the player's hidden x is 800 + 200 − 80 = 920.
     * That puts its left edge at 720, so 80 units show. For the drum panel, with left 0 and
     * halfWidth 300, x is 80 + 0 − 300 = −220, so its right edge sits at 80.
     */
    @Override // SlidingPanel
    public void updateShape(Rect rect) {
        switch (mode) {
            case MODE_PLAYER:
                // In player mode, the top is capped at three quarters of the width. For example,
                // width 800 and top 700 gives y from 600. Hidden, a panel keeps only its MENU
                // button on screen: the player panel's first at the right edge, the drum panel's
                // last at the left edge.
                float playerTop = rect.getTop();
                float maxTop = (rect.getWidth() * 3.0f) / 4.0f;
                if (playerTop > maxTop) {
                    playerTop = maxTop;
                }
                this.hiddenPosition.x = (rect.getRight() + this.halfWidth) - ((this.layout.gap * 2.0f) + this.layout.segmentWidth);
                this.hiddenPosition.y = playerTop - this.halfHeight;
                return;
            default:
                float drumTop = rect.getTop();
                this.hiddenPosition.x = (this.layout.gap * 2.0f) + this.layout.segmentWidth + (rect.getLeft() - this.halfWidth);
                this.hiddenPosition.y = drumTop - this.halfHeight;
                return;
        }
    }

    /**
     * Sets shownPosition flush with the docking edge: the player panel's right edge at rect's
     * right and the drum panel's left edge at rect's left. Its y matches updateShape, so the slide
     * between the two positions is purely horizontal.
     */
    @Override // SlidingPanel
    public void prepareShape(Rect rect) {
        switch (mode) {
            case MODE_PLAYER:
                float playerTop = rect.getTop();
                float maxTop = (rect.getWidth() * 3.0f) / 4.0f;
                if (playerTop > maxTop) {
                    playerTop = maxTop;
                }
                this.shownPosition.x = rect.getRight() - this.halfWidth;
                this.shownPosition.y = playerTop - this.halfHeight;
                return;
            default:
                float drumTop = rect.getTop();
                this.shownPosition.x = rect.getLeft() + this.halfWidth;
                this.shownPosition.y = drumTop - this.halfHeight;
                return;
        }
    }

    @Override // SlidingPanel
    public boolean isFullyHidden() {
        switch (mode) {
            case MODE_PLAYER:
                return this.center.x >= this.hiddenPosition.x;
            default: // MODE_DRUM
                return this.center.x <= this.hiddenPosition.x;
        }
    }

    @Override // SlidingPanel
    public boolean isFullyShown() {
        switch (mode) {
            case MODE_PLAYER:
                return this.center.x <= this.shownPosition.x;
            default: // MODE_DRUM
                return this.center.x >= this.shownPosition.x;
        }
    }

    @Override // SlidingPanel
    public void onStateChanged() {
        switch (mode) {
            case MODE_PLAYER:
                this.layout.center.set(this.center);
                SegmentChain segmentChain = this.layout;
                segmentChain.setLeft(getLeft());
                GridArranger.arrangeGrid(this.buttons, this.layout, 1, this.buttons.length, 1);
                break;
            default:
                this.layout.center.set(this.center);
                SegmentChain segmentChain2 = this.layout;
                segmentChain2.setRight(getRight());
                GridArranger.arrangeGrid(this.buttons, this.layout, 1, this.buttons.length, 1);
                return;
        }
    }

    /** Slides the panel and animates its buttons. */
    public void update(float dt) {
        // The panel moves before the buttons update, so the buttons animate against this frame's
        // position.
        animate(dt);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].update(dt);
        }
    }

    /**
     * Mirrors show() with HIDING. A MENU toggle click calls it whenever the toggle ends up
     * unchecked, in either mode.
     */
    public void hide() {
        VisibilityState next = VisibilityState.HIDING;
        switch (mode) {
            case MODE_PLAYER:
                ClockPanel playerScreen = (ClockPanel) controller;
                playerScreen.seekPanel.state = next;
                this.state = next;
                return;
            default:
                this.state = next;
                return;
        }
    }
}
