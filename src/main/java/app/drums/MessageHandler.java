/*
 * Handles one queued payload per call, and which constructor built the handler decides the
 * behaviour. A handler built for a drum screen opens a chosen file or kit from pool messages. A
 * handler built for the app files touch events by pointer. For the screen, handle returns true
 * only for priorities 1002 and 1005 and false for any other. For the app, it returns true or
 * throws on an unknown touch action.
 */
package app.drums;

import app.collections.FileEntryList;

import app.collections.IntKeyMap;

import app.core.ActivityTracker;

import app.events.MessageCallback;

import app.render2.GameApp;

import app.render2.PoolItem;

import app.render2.TouchEvent;

public final class MessageHandler implements MessageCallback {
    /**
     * 0 means channel is a BaseDrumScreen and 1 means a GameApp; handle casts channel according to
     * this value.
     */
    public final int id;
    public final Object channel;

    public MessageHandler(BaseDrumScreen screen) {
        this.id = 0;
        this.channel = screen;
    }

    public MessageHandler(GameApp screenManager) {
        this.id = 1;
        this.channel = screenManager;
    }

    @Override
    public boolean handle(Object payload) {
        boolean handled = false;
        switch(this.id) {
            case 0:
                BaseDrumScreen screen = (BaseDrumScreen)this.channel;
                PoolItem message = (PoolItem)payload;
                // 1002: open the chosen file, 1005: open the selected kit
                switch(message.priority) {
                    // key carries the URI for the player and value the display name; the name is
                    // stored on the screen first so every toast below can quote it.
                    case 1002:
                        String uri = message.key;
                        screen.fileName = message.value;
                        if (screen.musicPlayer.setDataSource(uri)) {
                            ((ActivityTracker)screen.view).showToast(ResourceStrings.loadedMessage + " " + "'" + screen.fileName + "'");
                            // A source that opens but then fails to start shows the error label
                            // and file name through showMessage instead of a second toast.
                            if (!screen.musicPlayer.start()) {
                                screen.showMessage(screen.fileName);
                            }
                        } else {
                            ((ActivityTracker)screen.view).showToast(ResourceStrings.cantOpenFileMessage + " " + "'" + screen.fileName + "'");
                        }
                        handled = true;
                        break;
                    case 1005:
                        // slot holds the kit that openKitTask copied from selectedKit when it
                        // posted this message.
                        screen.openKit(message.slot);
                        handled = true;
                }

                return handled;
            default:
                GameApp app = (GameApp)this.channel;
                TouchEvent touch = (TouchEvent)payload;
                // app.tracks maps each pointer id to a QueuedEvent that holds the latest event
                // kept for that pointer.
                IntKeyMap.Entry entry = app.tracks.get(touch.pointer);
                GameApp.QueuedEvent queued = (GameApp.QueuedEvent)(entry == null ? null : entry.value);
                if (queued == null) {
                    queued = new GameApp.QueuedEvent(null);
                    IntKeyMap pointers = app.tracks;
                    int pointer = touch.pointer;
                    IntKeyMap.Entry existing = pointers.get(pointer);
                    if (existing != null) {
                        throw new RuntimeException("Already exist key = " + pointer + " value = " + existing.value);
                    }

                    // The new entry goes straight onto the map's entry list, which grows by one
                    // slot.
                    IntKeyMap.Entry created = pointers.new Entry(pointer, queued, null);
                    FileEntryList entries = (FileEntryList)pointers.entries;
                    int entryCount = entries.size;
                    int newEntryCount = entryCount + 1;
                    entries.ensureCapacity(newEntryCount);
                    entries.items[entryCount] = created;
                    entries.size = newEntryCount;
                }

                // ordinals 0 and 2 are queued; ordinal 1 only keeps the latest event per pointer
                switch(touch.action.ordinal()) {
                    case 0:
                    case 2:
                        FileEntryList touchQueue = (FileEntryList)app.touchQueue;
                        int queueSize = touchQueue.size;
                        int newQueueSize = queueSize + 1;
                        touchQueue.ensureCapacity(newQueueSize);
                        touchQueue.items[queueSize] = touch;
                        touchQueue.size = newQueueSize;
                        // Clearing the held event drops any ordinal-1 event still kept for this
                        // pointer once a queued event arrives.
                        queued.event = null;
                        handled = true;
                        break;
                    case 1:
                        // Each ordinal-1 event replaces the one before it, so between reads only
                        // the newest is kept per pointer.
                        queued.event = touch;
                        handled = true;
                        break;
                    default:
                        throw new RuntimeException("Unknown TouchMsg.Type = " + touch.action);
                }

                return handled;
        }
    }
}
