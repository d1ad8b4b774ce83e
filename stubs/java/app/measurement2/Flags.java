package app.measurement2;

/*
 * Stand-in for the measurement SDK's registry of flag definitions (their values come from the
 * phenotype flag service, which can't be reached here). Holds the definitions this tree reads.
 */
public final class Flags {
    public static final FlagDefinition<Long> baseLongFlag =
            new FlagDefinition<>("measurement.base_long", 1000L, LongFlagProviderA.INSTANCE);
    public static final FlagDefinition<Boolean> releaseWorkerWhenIdle =
            new FlagDefinition<>("measurement.worker.release_when_idle", false, null);
}
