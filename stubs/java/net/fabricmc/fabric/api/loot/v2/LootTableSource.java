/* Stand-in for the host: Fabric API's loot.v2.LootTableSource. Not the real Fabric API. */
package net.fabricmc.fabric.api.loot.v2;

/** Where a loot table came from. */
public enum LootTableSource {
    VANILLA(true),
    MOD(true),
    DATA_PACK(false),
    REPLACED(false);

    private final boolean builtin;

    LootTableSource(boolean builtin) {
        this.builtin = builtin;
    }

    public boolean isBuiltin() {
        return builtin;
    }
}
