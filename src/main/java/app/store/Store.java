package app.store;

/**
 * The store the menu's buy button leads to (AreaSelectScene names the full version's package).
 */
public final class Store {
}
