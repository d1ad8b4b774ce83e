package app.measurement;

import app.format.VarIntCodec;

/*
 * Stand-in for a group of phenotype long flags of the measurement SDK, served by Google's flag
 * service, which can't be reached here: the group answers its default.
 */
public final class LongFlagSet {
    /** The group, made once on first use. */
    public static final Provider<LongFlagSet> holder = VarIntCodec.wrap(LongFlagSet::new);

    public long readValue() {
        return 1000L;
    }
}
