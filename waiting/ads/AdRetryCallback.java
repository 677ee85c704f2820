package ads;

/**
 * Both the B and b callbacks retry one second later; scheduleRefresh ignores the call while a
 * refresh is already scheduled.
 */
public final class AdRetryCallback extends K1.a_2 {
    public final BannerAd owner;

    public AdRetryCallback(BannerAd bannerAd) {
        this.owner = bannerAd;
    }

    @Override
    public final void B() {
        AdRefreshTimer.Companion.getClass();
        this.owner.scheduleRefresh(1000L);
    }

    @Override
    public final void b(K1.i_2 error) {
        AdLog adLog = AdRefreshTimer.Companion;
        StringBuilder sb = new StringBuilder("load failed ");
        sb.append(error);
        adLog.getClass();
        AdLog.log(sb.toString());
        this.owner.scheduleRefresh(1000L);
    }

    @Override
    public final void j() {
        AdRefreshTimer.Companion.getClass();
    }
}
