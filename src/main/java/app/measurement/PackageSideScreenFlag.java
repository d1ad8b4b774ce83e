/*
 * Exposes one boolean flag, read through a FlagReader for the measurement package with a default
 * of true; isEnabled reports its value and isAvailable always reports true.
 */
package app.measurement;

public final class PackageSideScreenFlag implements FlagSource {
    public static final Flag<Boolean> refactorFlag;

    static {
        refactorFlag = new FlagReader(null,
                ProviderUris.forPackage("com.google.android.gms.measurement"), true)
                .defineFlag("measurement.service.refactor.package_side_screen", true);
    }

    @Override
    public boolean isEnabled() {
        return refactorFlag.get();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
