package app.ui2;

/**
 * Holds the owning fragment. It is wrapped in a ListenerHolder when location updates are
 * registered.
 */
public final class MainHolder {
    public final jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment owner;

    public MainHolder(jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment baseProgramFragment) {
        this.owner = baseProgramFragment;
    }
}
