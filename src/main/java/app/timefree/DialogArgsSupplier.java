/*
 * Reads one SpeedInputDialog argument on demand, with caseIndex choosing which: 0 gives the edit
 * flag, 1 the create flag, and any other value the index.
 */
package app.timefree;

public final class DialogArgsSupplier extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SpeedInputDialog owner;
    public final int caseIndex;

    public DialogArgsSupplier(SpeedInputDialog owner, int caseIndex) {
        super(0);
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // With no args bundle, both flags read false and the index reads -1, the same default used
        // for a missing index key.
        switch (caseIndex) {
            case 0:
                if (owner.args != null) {
                    return Boolean.valueOf(owner.args.getBoolean("edit"));
                }
                return false;

            case 1:
                if (owner.args != null) {
                    return Boolean.valueOf(owner.args.getBoolean("create"));
                }
                return false;

            default:
                if (owner.args != null) {
                    return Integer.valueOf(owner.args.getInt("index", -1));
                }
                return -1;
        }
    }
}
