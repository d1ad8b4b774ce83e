/*
 * Forwards the outcome of the open-file activity to the game as an event. For request code 0 it
 * reads the URI and DISPLAY_NAME extras, maps result codes 1, 2 and 3 to events 1002, 1001 and
 * 1003, and passes all three values to GameApp.sendEvent. A cancelled result is dropped before
 * anything is read.
 */
package app.files;

import android.app.Activity;
import android.content.Intent;

import app.main.GameActivity;
import app.render2.GameApp;

public class OpenFileResultHandler extends GameActivity {
    public OpenFileResultHandler() {
        super();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Because this check runs first, a cancelled result may carry null data without failing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 0: {
                final String uri = data.getStringExtra("URI");

                if (uri == null) {
                    throw new NullPointerException("uri == null");
                }

                final String displayName = data.getStringExtra("DISPLAY_NAME");

                if (displayName == null) {
                    throw new NullPointerException("displayName == null");
                }

                final int event;

                // Any other result code throws, and that includes Activity.RESULT_OK (-1).
                switch (resultCode) {
                    case 1: {
                        event = 1002;
                        break;
                    }

                    case 2: {
                        event = 1001;
                        break;
                    }

                    case 3: {
                        event = 1003;
                        break;
                    }

                    default: {
                        throw new RuntimeException("Unknown resultCode = " + resultCode);
                    }
                }

                GameApp.sendEvent(event, uri, displayName);

                break;
            }

            // Any request code other than 0 throws.
            default: {
                throw new RuntimeException();
            }
        }
    }
}
