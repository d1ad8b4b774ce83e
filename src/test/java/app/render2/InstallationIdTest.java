/*
 * Runs the installation background task twice against a freshly initialized FirebaseApp under
 * Robolectric. The first run must create and store a FID marked unregistered, and the second must
 * keep that FID. Queued Runnables are collected, not run, so the test can check what each run
 * hands on.
 */
package app.render2;

import static org.junit.Assert.*;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.installations.InstallationTask;
import app.installations.Installations;
import app.persistence.EntryStore;
import app.persistence.InstallationEntry;

@RunWith(RobolectricTestRunner.class)
public class InstallationIdTest {
    @Test
    public void aFidIsGeneratedOnceStoredAndHandedToTheRegistration() {
        // Clears earlier instances so initializeApp can create the default app again.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
                new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build());
        List<Runnable> queued = new ArrayList<>();
        // The executor only collects Runnables, so nothing queued runs during the test.
        Installations installations = new Installations(app, queued::add);

        new BackgroundTask(installations).run();
        InstallationEntry stored = installations.store.read();
        // A 22-character id whose first character is c, d, e or f.
        assertTrue(stored.fid, stored.fid.matches("[c-f][A-Za-z0-9_-]{21}"));
        assertEquals(EntryStore.Status.UNREGISTERED, stored.status);

        new BackgroundTask(installations).run();
        assertEquals(stored.fid, installations.store.read().fid);
        // Two runs queue two tasks, and the second is an InstallationTask.
        assertTrue(queued.size() == 2 && queued.get(1) instanceof InstallationTask);
    }
}
