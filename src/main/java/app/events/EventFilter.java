/*
 * Dispatches one incoming message object either to a mixer screen or to a game app, depending on
 * which constructor built the filter. For a mixer, the message is a PoolItem whose priority
 * selects one action: reset the screen, load a MIDI file into the recorder and arm a button, or
 * kick a drum. For an app, the message is a NavigationController, and the app's current screen
 * navigates to its target.
 */
package app.events;

import java.io.IOException;
import java.io.InputStream;

import app.recording.Recorder;
import app.drums2.Drum;
import app.midi.MidiFile;
import app.render.OneShotRenderer;
import app.render2.GameApp;
import app.render2.NavigationController;
import app.render2.PoolItem;
import app.render2.Renderer;
import app.storage.VirtualFile;

public final class EventFilter implements MessageCallback {
    /**
     * 0 means target is a MixerScreen and 1 means a GameApp; handle casts target according to this
     * value, so the two must stay paired as the constructors set them.
     */
    public final int kind;
    public final Object target;

    public EventFilter(MixerScreen mixerScreen) {
        this.kind = 0;
        this.target = mixerScreen;
    }

    public EventFilter(GameApp gameApp) {
        this.kind = 1;
        this.target = gameApp;
    }

    @Override
    public final boolean handle(Object obj) {
        // Only kind 0 is matched explicitly; any other kind takes the navigation branch.
        switch (kind) {
            case 0:
                MixerScreen mixerScreen = (MixerScreen) this.target;
                PoolItem poolItem = (PoolItem) obj;
                // Priorities not listed below do nothing, and the method still returns false.
                switch (poolItem.priority) {
                    case 1000:
                        mixerScreen.reset();
                        break;
                    case 1001:
                    case 1003:
                        // Both 1001 and 1003 reset the screen first, then load the file named by
                        // the item's key.
                        mixerScreen.reset();
                        VirtualFile file = mixerScreen.files.resolve(poolItem.key);
                        try {
                            InputStream input = file.openInput();
                            try {
                                Recorder recorder = mixerScreen.recorder;
                                // Clearing, swapping in the new MidiFile and resetting finished
                                // happen under the recorder's lock, so other code locking on it
                                // never sees a half-replaced recorder; start() runs after the lock
                                // is released.
                                synchronized (recorder) {
                                    recorder.clear();
                                    recorder.midi = new MidiFile(input);
                                    recorder.finished = false;
                                }
                                mixerScreen.recorder.start();
                            } catch (Throwable t) {
                                if (input != null) {
                                    try {
                                        input.close();
                                    } catch (Throwable unused) {
                                    }
                                }
                                throw t;
                            }
                            input.close();
                        } catch (IOException e) {
                            // Open or read failures surface as unchecked exceptions, so the button
                            // below is not armed in that case.
                            throw new RuntimeException(e);
                        }
                        // Button slot 1 must be a OneShotRenderer. It is armed only after the
                        // file has loaded.
                        OneShotRenderer renderer = (OneShotRenderer) mixerScreen.mixerPanel.buttons[1];
                        renderer.started = true;
                        renderer.state = 1;
                        break;
                    case 1004:
                        // Here the item's slot carries a pitch, and only the first drum with a
                        // part at that pitch is kicked; for example, if drums 0 and 2 both map
                        // pitch 36, only drum 0 animates.
                        int pitch = poolItem.slot;
                        for (int i = 0; i < mixerScreen.drumRack.drums.size; i++) {
                            Drum drum = mixerScreen.drumRack.drums.get(i);
                            if (drum.findPartByPitch(pitch) != null) {
                                // Resetting frameCount to 0 restarts the kick animation from its
                                // beginning, even if one was already running.
                                drum.frameCount = 0;
                                drum.kickState = Drum.KickState.ANIMATE_KICK;
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Mixer messages return false whatever the priority.
                return false;
            // Here the target must be a GameApp whose current screen is a Renderer, and obj a
            // NavigationController, or the casts throw ClassCastException; this branch returns
            // true.
            default:
                ((Renderer) ((GameApp) this.target).screen).navigate(((NavigationController) obj).target);
                return true;
        }
    }
}
