/*
 * Tests the file picker activity the way the game opens it: an intent with a mode extra, and rows
 * found by their shown text. Dialogs are answered by a list item or the positive button, and the
 * result is read back from the finishing activity. A launcher is created before each test because
 * the picker's labels depend on the running game. Files are written to internal storage and, for
 * tracks, to external storage. The tests cover which rows each mode lists, the result code and URI
 * for each source, delete and rename with their error toasts, and the permission path for external
 * storage. The static helpers are also used from other tests.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.games_for_rest.drum_kit_android.activities.ActivityOpenFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.storage.PathUtils;
import freed0m.dev.drums_free.DrumsFreeRunner;

/** The picker as the kit screen's Navigator starts it. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    /**
     * The picker started last; row, page and assertResult read it.
     */
    ActivityOpenFile picker;

    // The picker is only ever opened from the running game (its labels come from the game's resolver).
    @Before
    public void startApp() {
        Robolectric.buildActivity(DrumsFreeRunner.class).setup();
    }

    ActivityOpenFile start(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOpenFile.class)
                .putExtra(ActivityOpenFile.EXTRA_MODE, mode);
        // setup runs create through resume, and idle then lets the pages fill their lists.
        picker = Robolectric.buildActivity(ActivityOpenFile.class, intent).setup().get();
        idle();
        return picker;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static File file(File dir, String name) throws IOException {
        File file = new File(dir, name);
        // Creates parent folders first, for names such as Music/ext.mp3.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The four bytes are the tag a standard MIDI file begins with; they are all a test
            // file holds.
            out.write(new byte[]{'M', 'T', 'h', 'd'});
        }
        return file;
    }

    File internal(String name) throws IOException {
        return file(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    // The shown view whose text is the given text, or null.
    public static TextView find(View view, String text) {
        // Only shown views match, so rows on a page that is not current are not found; the search
        // is depth-first and returns the first match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    TextView row(String text) {
        return find(picker.getWindow().getDecorView(), text);
    }

    void page(int index) {
        ((ViewPager2) picker.findViewById(picker.resourceHelper.getResourceId("view_pager_files", "id"))).setCurrentItem(index, false);
        // Switches page without smooth scrolling, then idles so the new page's rows exist before
        // find runs.
        idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void item(int index) {
        // Clicks the dialog's list entry at index, with no view passed.
        dialog().getListView().performItemClick(null, index, index);
        idle();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void assertResult(int code, String uri, String name) {
        // Choosing a file finishes the picker with a result holding the URI and DISPLAY_NAME
        // extras.
        assertTrue(picker.isFinishing());
        assertEquals(code, shadowOf(picker).getResultCode());
        assertEquals(uri, shadowOf(picker).getResultIntent().getStringExtra("URI"));
        assertEquals(name, shadowOf(picker).getResultIntent().getStringExtra("DISPLAY_NAME"));
    }

    @Test
    public void choosingATakeOrARhythmPatternReturnsItsCodeAndUri() throws IOException {
        internal("take1.mid");
        internal("settings.sav");
        start(ActivityOpenFile.MODE_MIDI);
        // MIDI mode lists .mid takes and leaves out other files such as .sav.
        assertNull(row("settings.sav"));
        row("take1.mid").performClick();
        idle();
        item(2); // delete, rename, open
        // An internal take opens with code 2 and a URI of internal: plus its name.
        assertResult(2, "internal:take1.mid", "take1.mid");

        // The first asset in rhythm_patterns, whatever it is named, so the test depends on no
        // fixed pattern.
        String pattern = RuntimeEnvironment.getApplication().getAssets().list("rhythm_patterns")[0];
        start(ActivityOpenFile.MODE_MIDI);
        page(1);
        row(pattern).performClick();
        idle();
        confirm(); // open_file_quest
        // A rhythm pattern from the assets returns code 3 and an asset: URI that includes its
        // folder.
        assertResult(3, "asset:rhythm_patterns/" + pattern, pattern);
    }

    @Test
    public void takesAreDeletedAndRenamedKeepingTheirExtension() throws IOException {
        File a = internal("a.mid"), b = internal("b.mid"), d = internal("d.mid");
        start(ActivityOpenFile.MODE_MIDI);

        row("a.mid").performClick();
        idle();
        item(0);
        confirm();
        // Delete (item 0) removes the file only after the confirm, and its row then leaves the
        // list.
        assertFalse(a.exists());
        assertEquals("Deleted 'a.mid'", ShadowToast.getTextOfLatestToast());
        assertNull(row("a.mid"));

        row("b.mid").performClick();
        idle();
        item(1);
        EditText field = dialog().findViewById(picker.resourceHelper.getResourceId("text_view_new_filename", "id"));
        // The rename field shows the name without .mid, with the cursor after its one letter; the
        // extension is added back on confirm.
        assertEquals("b", field.getText().toString());
        assertEquals(1, field.getSelectionEnd());
        field.setText("c");
        confirm();
        assertFalse(b.exists());
        assertTrue(new File(b.getParentFile(), "c.mid").exists());
        assertNotNull(row("c.mid"));

        row("c.mid").performClick();
        idle();
        item(1);
        ((EditText) dialog().findViewById(picker.resourceHelper.getResourceId("text_view_new_filename", "id"))).setText("d");
        confirm();
        // Renaming onto an existing name is refused with a toast, and both files stay.
        assertEquals("A file with this name already exists 'd.mid'", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(b.getParentFile(), "c.mid").exists() && d.exists());

        // A take gone behind the picker's back cannot be deleted.
        row("d.mid").performClick();
        idle();
        item(0);
        // The file is removed while the confirm dialog is showing, so the picker's own delete
        // fails.
        assertTrue(d.delete());
        confirm();
        assertEquals("Cannot delete the file 'd.mid'", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tracksComeFromInternalAndPermittedExternalStorage() throws IOException {
        File song = internal("song.wav");
        internal("take.mid");
        start(ActivityOpenFile.MODE_TRACKS);
        // Tracks mode asks for external read permission as soon as it starts.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        // A .mid take is not a track, so it is not listed.
        assertNull(row("take.mid"));
        page(1);
        // Page 1 is external storage; without the permission it shows this text instead of files.
        assertNotNull(row("No permission to read the storage"));

        // External storage has to be mounted and the permission granted; refresh then reads the
        // lists again.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        picker.refresh();
        idle();
        assertNotNull(row("No files"));
        file(Environment.getExternalStorageDirectory(), "Music/ext.mp3");
        picker.refresh();
        idle();
        // The empty text goes away once a file under Music exists.
        assertNull(row("No files"));
        assertNotNull(row("ext.mp3"));

        page(0);
        row("song.wav").performClick();
        idle();
        confirm();
        // An internal track returns code 1 with a URI made from root and its absolute path.
        assertResult(1, PathUtils.makeUri("root", song.getAbsolutePath()), "song.wav");
    }
}
