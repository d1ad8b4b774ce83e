package app.measurement2;

import app.measurement.LongFlagSet;

public final class LongFlagProviderA implements FlagValueSupplier {
    public static final LongFlagProviderA INSTANCE = new LongFlagProviderA();

    @Override
    public final Object get() {
        // reading the field makes sure Flags is initialized
        FlagDefinition<Long> flag = Flags.baseLongFlag;
        // The value comes from the shared holder on each call; nothing is cached here.
        return LongFlagSet.holder.get().readValue();
    }
}
