/*
 * Records live drum hits into track 1 of a MidiFile and plays that track back. hit plays the sound
 * and, while running, appends a note pair whose delta comes from nanoTime converted to ticks. stop
 * closes the take with an end-of-track event and ends playback. start launches a Worker that
 * sleeps between events against an absolute schedule. The Worker's sound calls share the
 * Recorder's monitor, and a worker tells it was replaced by comparing itself with the worker
 * field.
 */
package app.recording;

import app.audio.SoundBoard;
import app.channel.NoteOffMessage;
import app.channel.NoteOnMessage;
import app.collections.FileEntryList;
import app.midi.MidiFile;
import app.midi.MidiMessage;
import app.midi2.EndOfTrackEvent;
import app.render2.GameApp;
import app.render2.ItemPool;
import app.render2.PoolItem;

/**
 * The kit's sequencer. While {@link #running}, every hit played through {@link #hit} is appended to
 * track 1 of {@link #midi} as a note on and a note off, timed from System.nanoTime();
 * {@link #start} plays track 1 on a worker thread at the file's tempo and PPQN. The object is its
 * own lock: callers change its fields inside synchronized (recorder).
 */
public class Recorder {
    /** MIDI channel of the notes recorded (channel 10, the percussion channel). */
    public static final int CHANNEL = 9;

    public final SoundBoard out;
    public final Callback callback;
    public MidiFile midi;
    /** Notes recorded and not saved yet. */
    public boolean modified;
    /** Playback reached the end without repeat. */
    public boolean finished;
    /** Recording is on. */
    public boolean running;
    /** REPEAT: playback starts again at the end. */
    public boolean looping;
    /**
     * The current playback thread, or null; a Worker that no longer finds itself here stops
     * sounding.
     */
    public Worker worker;
    /** nanoTime of the take's first note and tick of its last event. */
    private long startNanos;
    /**
     * Deltas are differences of absolute ticks computed from the take's start, so rounding error
     * does not build up from note to note.
     */
    private long lastTick;

    public Recorder(SoundBoard out, Callback callback) {
        this.out = out;
        this.callback = callback;
    }

    /** Plays a drum hit and, while recording, appends it to the take. */
    public synchronized void hit(int pitch, int velocity, float leftVolume, float rightVolume) {
        // The sound plays whether or not recording is on.
        out.play(pitch, leftVolume, rightVolume);
        if (!running) {
            return;
        }
        int delta = nextDelta();
        midi.tracks.get(1).add(new NoteOnMessage(delta, CHANNEL, pitch, velocity));
        // The note off follows at once with delta 0 and velocity 0, so each hit is recorded as a
        // zero-length note.
        midi.tracks.get(1).add(new NoteOffMessage(0, CHANNEL, pitch, 0));
        modified = true;
    }

    private int nextDelta() {
        long now = System.nanoTime();
        // An empty track starts a new take: the first hit gets delta 0 and later hits are timed
        // from it.
        if (midi.tracks.get(1).events.size == 0) {
            startNanos = now;
            lastTick = 0;
        }
        long tick = midi.nanosToTicks(now - startNanos);
        // For example, a last event at tick 240 and now at tick 480 give a delta of 240.
        int delta = (int) (tick - lastTick);
        lastTick = tick;
        return delta;
    }

    /** Stops recording (closing the take with its end of track at this moment) and playback. */
    public synchronized void stop() {
        if (running) {
            running = false;
            FileEntryList<MidiMessage> events = midi.tracks.get(1).events;
            // End of track is added only once events exist, and never twice, for instance when
            // stop is called again.
            if (events.size > 0 && !(events.peek() instanceof EndOfTrackEvent)) {
                events.add(new EndOfTrackEvent(nextDelta()));
            }
        }
        if (worker != null) {
            // Interrupting wakes the worker from its sleep, and clearing the field makes it stop
            // at its next check even when it is not sleeping.
            worker.interrupt();
            worker = null;
        }
    }

    /** Stops and forgets the current sequence. */
    public synchronized void clear() {
        stop();
        midi = null;
        modified = false;
        finished = false;
    }

    /** A sequence with at least one note is there to play. */
    public synchronized boolean isReady() {
        if (midi == null || midi.tracks.size < 2) {
            return false;
        }
        FileEntryList<MidiMessage> events = midi.tracks.get(1).events;
        for (int i = 0; i < events.size; i++) {
            if (events.get(i) instanceof NoteOnMessage) {
                return true;
            }
        }
        return false;
    }

    /** Plays the sequence from its start on a new worker thread. */
    public synchronized void start() {
        // Any earlier playback and any running recording end first, so only one worker exists.
        stop();
        if (!isReady()) {
            return;
        }
        finished = false;
        // The worker takes looping as it is now; later changes to Recorder.looping do not reach it
        // unless the worker's own volatile field is set.
        worker = new Worker(midi, looping);
        worker.start();
    }

    /**
     * Hooks of playback (onNote also for a drum tapped on screen); the defaults post the game
     * events the kit screen handles.
     */
    public interface Callback {
        /** A note sounded: event 1004 animates the drum of that pitch. */
        default void onNote(int pitch) {
            ItemPool queue = GameApp.instance.eventQueue;
            PoolItem event = queue.obtain();
            event.priority = 1004;
            // slot carries the pitch for the handler.
            event.slot = pitch;
            queue.post(event);
        }

        /** Playback ended without repeat: event 1000 resets the transport buttons. */
        default void onEnd() {
            GameApp.sendEvent(1000, null, null);
        }
    }

    /** Walks track 1 in real time; interrupted (or replaced) it ends at once, without onEnd. */
    public class Worker extends Thread {
        public final MidiFile file;
        public volatile boolean looping;

        Worker(MidiFile file, boolean looping) {
            super("midi-player");
            this.file = file;
            this.looping = looping;
        }

        @Override
        public void run() {
            FileEntryList<MidiMessage> events = file.tracks.get(1).events;
            // Tempo is in beats per minute: 60 s in nanoseconds divided by ticks per minute. For
            // example, tempo 120 and ppqn 480 give about 1,041,667 ns per tick, or 0.5 s per beat.
            double nanosPerTick = 6.0E10 / ((double) file.tempo * file.ppqn);
            try {
                do {
                    long start = System.nanoTime();
                    long tick = 0;
                    for (int i = 0; i < events.size; i++) {
                        MidiMessage event = events.get(i);
                        tick += event.getDeltaTicks();
                        // Waits are measured from the start of the pass, so time lost while
                        // sleeping or playing does not accumulate over the track.
                        long wait = start + (long) (tick * nanosPerTick) - System.nanoTime();
                        if (wait > 0) {
                            // The wait is split into milliseconds and a nanosecond remainder; for
                            // example, 2,500,000 ns sleeps 2 ms and 500,000 ns.
                            Thread.sleep(wait / 1000000, (int) (wait % 1000000));
                        }
                        // Note ons with velocity 0 are skipped, since MIDI treats them as note
                        // offs.
                        if (event instanceof NoteOnMessage && ((NoteOnMessage) event).velocity > 0) {
                            NoteOnMessage note = (NoteOnMessage) event;
                            float volume = note.velocity / 127f;
                            synchronized (Recorder.this) {
                                // Checked under the lock so that a stopped or replaced worker
                                // never plays another note.
                                if (worker != this) {
                                    return;
                                }
                                out.play(note.note, volume, volume);
                            }
                            // The callback runs outside the lock, so its handler cannot block
                            // hit() or stop().
                            callback.onNote(note.note);
                        }
                    }
                } while (looping && !isInterrupted());
            } catch (InterruptedException e) {
                // Interruption ends playback silently, with no finished flag and no onEnd.
                return;
            }
            synchronized (Recorder.this) {
                // Only the current worker marks the end and clears itself.
                if (worker != this) {
                    return;
                }
                finished = true;
                worker = null;
            }
            callback.onEnd();
        }
    }
}
