package app.measurement2;

import app.measurement.LongFlagGroup;

public final class LongFlagProviderB implements FlagValueSupplier {
    public static final LongFlagProviderB INSTANCE = new LongFlagProviderB();

    @Override
    public final Object get() {
        // reading the field makes sure Flags is initialized
        FlagDefinition<Long> flag = Flags.baseLongFlag;
        // Reads the current value from the group holder on every call.
        return LongFlagGroup.holder.get().getValue();
    }
}
