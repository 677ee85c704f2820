package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle$State;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * 戻るボタンのコールバックを扱う基底Fragment。
 */
public abstract class BaseBackHandlerFragment extends BaseProgramFragment {

    /** 戻るボタン捕捉の有効/無効。 */
    public boolean backHandlingEnabled;
    /** 戻るボタンのコールバック。 */
    public final BackHandler backCallback;

    public abstract void initLayout();

    /** 一時停止時はコールバックを無効化 */
    @Override
    public void W() {
        super.W();
        BackHandler callback = backCallback;
        // Paused fragments never keep back handling on, whatever backHandlingEnabled says.
        callback.a = false;
        p4.a_2 listener = callback.c;
        if (listener != null) {
            listener.b();
        }
    }

    /** 再開時は設定値に従ってコールバックを有効化 */
    @Override
    public void Y() {
        super.Y();
        BackHandler callback = backCallback;
        callback.a = backHandlingEnabled;
        p4.a_2 listener = callback.c;
        if (listener != null) {
            listener.b();
        }
    }

    /** 戻るボタン捕捉のON/OFFを切替える。ビューが再開状態なら即時反映。 */
    public final void setBackButtonHandling(boolean enabled) {
        BaseProgramFragment.logMessage("バックボタン処理:" + enabled);
        this.backHandlingEnabled = enabled;
        l0.a0_2 viewLifecycle = H();
        viewLifecycle.c();
        // Applied at once only while resumed; otherwise Y() applies the stored value on the next
        // resume.
        if (viewLifecycle.t.d == Lifecycle$State.RESUMED) {
            BackHandler callback = backCallback;
            callback.a = enabled;
            p4.a_2 listener = callback.c;
            if (listener != null) {
                listener.b();
            }
        }
    }

    /** ビュー生成後にActivityの戻るディスパッチャへコールバックを登録 */
    @Override
    public void c0(View view, Bundle savedInstanceState) {
        q4.h_2.e(view, "view");
        super.c0(view, savedInstanceState);
        e.n_2 activity = y();
        // With no activity or no dispatcher, the callback is not registered.
        if (activity != null) {
            e.D_2 dispatcher = activity.l();
            if (dispatcher != null) {
                dispatcher.a(H(), backCallback);
            }
        }
    }

    /**
     * Back handling defaults to enabled.
     */
    public BaseBackHandlerFragment() {
        this(true);
    }

    public BaseBackHandlerFragment(boolean enabled) {
        this.backHandlingEnabled = enabled;
        // Callback starts with the same flag as backHandlingEnabled so both agree before the first
        // resume.
        this.backCallback = new BackHandler(this, enabled);
    }
}
