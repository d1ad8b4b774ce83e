/*
 * Builds one picker page: scan picks the source by mode, collects matching entries in
 * case-insensitive name order and always reports to the listener, with a flag saying whether the
 * storage could be read. walk does the folder recursion for the storage modes, and mode decides
 * whether it collects takes or tracks.
 */
package app.filelist;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.collections.FileEntryList;
import app.core.SourceResolver;
import app.storage.PathUtils;

/**
 * Lists the files of one picker page and hands them to its listener. Modes: 0 music tracks in
 * internal storage, 1 music tracks in external storage (needs the read permission), 2 own takes
 * (internal *.mid), 3 built-in rhythm patterns (assets under rhythm_patterns/). Tracks get
 * "root:" URIs, which AudioPlayer plays.
 */
public class FileList {
    public interface Listener {
        void onFilesListed(int mode, boolean storageScanned, FileEntryList<FileEntry> files);
    }

    public static final String PATTERNS_DIR = "rhythm_patterns";
    static final String[] TRACK_EXTENSIONS = {"mp3", "wav", "ogg", "m4a", "aac", "flac"};
    // How many folder levels below the external storage root are searched for tracks.
    static final int EXTERNAL_DEPTH = 3;

    public final SourceResolver resolver;
    public final int mode;
    public final Listener listener;

    public FileList(SourceResolver resolver, int mode, Listener listener) {
        this.resolver = resolver;
        this.mode = mode;
        this.listener = listener;
    }

    /** Whether external storage is mounted and, from API 23 on, its read permission granted. */
    public static boolean canReadExternal(Context context) {
        String state = Environment.getExternalStorageState();
        // The SDK check comes first, so checkSelfPermission, which exists from API 23, is never
        // called on older releases.
        return (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
                && (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public void scan() {
        FileEntryList<FileEntry> files = new FileEntryList<>();
        // Only mode 1 can fail the permission check; every other mode starts as scanned.
        boolean scanned = mode != 1 || canReadExternal(resolver.context);
        if (mode == 3) {
            try {
                // An IOException from resolving or listing the asset folder leaves the page empty
                // and reports it as not scanned.
                String[] names = resolver.resolve(PathUtils.makeUri("asset", PATTERNS_DIR)).list();
                Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
                for (String name : names) {
                    // The .mid suffix is tested case-sensitively, so "Beat.MID" is skipped.
                    if (name.endsWith(".mid")) files.add(new FileEntry(PathUtils.makeUri("asset", PathUtils.join(PATTERNS_DIR, name)), name));
                }
            } catch (IOException e) {
                scanned = false;
            }
        } else if (mode == 1) {
            // Without read access the list stays empty and the listener gets scanned false.
            if (scanned) walk(files, Environment.getExternalStorageDirectory(), EXTERNAL_DEPTH);
        } else {
            // Depth 0 reads only the top folder of internal storage; mode 0 and any mode other
            // than 1, 2 or 3 land here and are treated as tracks.
            walk(files, resolver.context.getFilesDir(), 0);
        }
        listener.onFilesListed(mode, scanned, files);
    }

    // Adds the folder's takes (mode 2) or tracks, in name order, then searches subfolders up to
    // depth.
    void walk(FileEntryList<FileEntry> files, File dir, int depth) {
        String[] names = dir.list();
        // A folder that can't be read gives null and adds nothing.
        if (names == null) return;
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            File file = new File(dir, name);
            if (file.isDirectory()) {
                // Hidden folders are skipped. With EXTERNAL_DEPTH 3 the search goes root (3),
                // Music (2), Music/A (1), Music/A/B (0), and the subfolders of B are not entered.
                if (depth > 0 && !name.startsWith(".")) walk(files, file, depth - 1);
            } else if (mode == 2) {
                // Takes get an "internal" URI holding only the bare name; mode 2 never descends,
                // so every take found is a top-level file.
                if (name.endsWith(".mid")) files.add(new FileEntry(PathUtils.makeUri("internal", name), name));
            } else if (Arrays.asList(TRACK_EXTENSIONS).contains(PathUtils.getExtension(name).toLowerCase())) {
                // The extension is lower-cased before the test, so "Song.MP3" counts as a track;
                // tracks keep their absolute path in the "root" URI.
                files.add(new FileEntry(PathUtils.makeUri("root", file.getAbsolutePath()), name));
            }
        }
    }
}
