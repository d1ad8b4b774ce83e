/*
 * Loads and saves an InstallationEntry as a small JSON file for each Firebase app. read never
 * fails: any I/O or JSON error falls back to the builder defaults, a null FID with
 * ATTEMPT_MIGRATION. write replaces the file with a single rename from a temporary file in the
 * same directory, and reports any failure as IllegalStateException.
 */
package app.persistence;

import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Keeps the installation entry of one Firebase app as JSON in the app's files directory
 * ("PersistedInstallation.&lt;persistence key&gt;.json", keys "Fid" and "Status" as the status's
 * ordinal).
 */
public final class EntryStore {
    public enum Status { ATTEMPT_MIGRATION, NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }

    private final File file;

    public EntryStore(FirebaseApp app) {
        // Naming the file by the app's persistence key keeps the entries of several Firebase apps
        // apart.
        file = new File(app.getApplicationContext().getFilesDir(),
                "PersistedInstallation." + app.getPersistenceKey() + ".json");
    }

    /** The stored entry; a missing or unreadable file reads as no FID, migration still to try. */
    public InstallationEntry read() {
        InstallationEntry.Builder builder = new InstallationEntry.Builder();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            builder.fid = json.optString("Fid", null);
            // The status is stored as its ordinal, so reordering the Status constants changes how
            // existing files read.
            builder.status = Status.values()[json.optInt("Status", Status.ATTEMPT_MIGRATION.ordinal())];
        } catch (IOException | JSONException e) {
            // nothing stored yet: the builder's defaults stand
        }
        return builder.build();
    }

    /** Writes the entry to a temporary file, then puts it in place of the stored one. */
    public void write(InstallationEntry entry) {
        try {
            JSONObject json = new JSONObject();
            json.put("Fid", entry.fid);
            json.put("Status", entry.status.ordinal());
            // Created beside the target, so the rename stays within one directory.
            File temp = File.createTempFile("PersistedInstallation", "tmp", file.getParentFile());
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The stored file is replaced by a fully written one rather than being written in
            // place.
            if (!temp.renameTo(file)) {
                throw new IOException("unable to rename the tmpfile to " + file.getName());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("unable to write the installation entry", e);
        }
    }
}
