/*
 * Abstract base fragment that intercepts the back press while enabled and calls the subclass's
 * initLayout instead. One callback per instance is registered with the activity's dispatcher after
 * the view is created. The wanted state is kept in backHandlingEnabled: onPause always disables
 * the callback, onResume restores the flag, and setBackButtonHandling changes the flag.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * 戻るボタンのコールバックを扱う基底Fragment。
 */
public abstract class BaseBackHandlerFragment extends BaseProgramFragment {

    /** 戻るボタン捕捉の有効/無効。 */
    public boolean backHandlingEnabled;
    /** 戻るボタンのコールバック。 */
    public final androidx.activity.OnBackPressedCallback backCallback;

    /**
     * Runs on each back press that reaches the enabled callback, so subclasses supply the
     * back-press behaviour here.
     */
    public abstract void initLayout();

    /** 一時停止時はコールバックを無効化 */
    @Override
    public void onPause() {
        super.onPause();
        androidx.activity.OnBackPressedCallback callback = backCallback;
        // While the callback is disabled, the dispatcher passes back presses on to other callbacks
        // or to the default handling.
        callback.setEnabled(false);
    }

    /** 再開時は設定値に従ってコールバックを有効化 */
    @Override
    public void onResume() {
        super.onResume();
        androidx.activity.OnBackPressedCallback callback = backCallback;
        callback.setEnabled(backHandlingEnabled);
    }

    /** 戻るボタン捕捉のON/OFFを切替える。ビューが再開状態なら即時反映。 */
    public final void setBackButtonHandling(boolean enabled) {
        BaseProgramFragment.logMessage("バックボタン処理:" + enabled);
        this.backHandlingEnabled = enabled;
        // getViewLifecycleOwner throws when the fragment has no view, so this must only be called
        // between view creation and view destruction.
        androidx.lifecycle.LifecycleOwner viewLifecycle = getViewLifecycleOwner();
        // Applied at once only while resumed; otherwise onResume() applies the stored value on the next
        // resume.
        if (viewLifecycle.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            androidx.activity.OnBackPressedCallback callback = backCallback;
            callback.setEnabled(enabled);
        }
    }

    /** ビュー生成後にActivityの戻るディスパッチャへコールバックを登録 */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            androidx.activity.OnBackPressedDispatcher dispatcher = activity.getOnBackPressedDispatcher();
            if (dispatcher != null) {
                // Binding the callback to the view lifecycle owner removes it when the view is
                // destroyed, so a recreated view registers it again here.
                dispatcher.addCallback(getViewLifecycleOwner(), backCallback);
            }
        }
    }

    public BaseBackHandlerFragment() {
        this(true);
    }

    public BaseBackHandlerFragment(boolean enabled) {
        this.backHandlingEnabled = enabled;
        this.backCallback = new androidx.activity.OnBackPressedCallback(enabled) {
            @Override
            public void handleOnBackPressed() {
                // BackHandler's state 0: rebuild the layout. BackHandler itself is androidx code.
                initLayout();
            }
        };
    }
}
