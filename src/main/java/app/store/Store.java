package app.store;

/**
 * The store listing the menu's buy button leads to: the full version's package.
 */
public final class Store {
    public final String fullVersionPackage;

    public Store(String fullVersionPackage) {
        this.fullVersionPackage = fullVersionPackage;
    }
}
