package app.measurement2;

import app.measurement.LongFlagBundle;

public final class LongFlagProviderC implements FlagValueSupplier {
    public static final LongFlagProviderC INSTANCE = new LongFlagProviderC();

    @Override
    public final Object get() {
        // reading the field makes sure Flags is initialized
        FlagDefinition<Long> flag = Flags.baseLongFlag;
        // Reads the current value from the bundle holder on every call.
        return LongFlagBundle.holder.get().getValue();
    }
}
