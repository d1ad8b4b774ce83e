/*
 * Immutable value that EntryStore reads and writes. Changes go through toBuilder, which copies
 * both fields into a Builder whose build makes a new entry.
 */
package app.persistence;

/**
 * The stored state of the app's Firebase installation: its FID and how far its registration got.
 */
public final class InstallationEntry {
    public final String fid;
    public final EntryStore.Status status;

    InstallationEntry(String fid, EntryStore.Status status) {
        this.fid = fid;
        this.status = status;
    }

    /** True while no FID is stored: not generated yet, or waiting for a migration attempt first. */
    public boolean needsFid() {
        return status == EntryStore.Status.NOT_GENERATED || status == EntryStore.Status.ATTEMPT_MIGRATION;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.fid = fid;
        builder.status = status;
        return builder;
    }

    public static final class Builder {
        public String fid;
        /**
         * The default status matches what EntryStore.read yields for a missing file, and fid
         * defaults to null.
         */
        public EntryStore.Status status = EntryStore.Status.ATTEMPT_MIGRATION;

        public InstallationEntry build() {
            return new InstallationEntry(fid, status);
        }
    }
}
