/*
 * Configuration screen for one live widget instance. onCreate binds the layout's views into a
 * ShortcutData and restores the "use image" preference into the checkbox. It then reads the widget
 * id from the launching intent and shows a fragment whose results go to resultListener.
 * loadCoverImage either reveals the image frame and starts an asynchronous download that reports
 * back through imageCallback, or turns off the image option when there is no URL.
 */
package jp.gr.java_conf.dbit.widget;

import app.dispatch.DispatchLambda;

import app.shortcut.ShortcutData;

import app.layout.ClickHandler;

import app.view.ChangeListenerHolder;

import app.audio.playback.CheckedChangeAction;

import app.ui2.AppSettings;
import app.ui2.FragmentFactory;
import app.ui2.StationSelectDialog;

import androidx.viewbinding.ViewBindings;

import app.widget.CoverImageFetcherKt;
import app.widget.ImageCache;
import app.widget.WidgetCompanion;

import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.functions.Function1;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;

public final class ActivityWidgetConfigureLive extends BaseFragmentActivity {
    public static final WidgetCompanion Companion = new WidgetCompanion();
    public String lastStation = "";
    public String lastProgram = "";
    public String lastTitle = "";

    /**
     * Stays 0 unless the launching intent carries "appWidgetId"; onCreate finishes the activity
     * while it is still 0.
     */
    public int appWidgetId;
    /**
     * Loaded from the "widgetLiveUseImage" preference in onCreate and shown as the checkbox's
     * starting state.
     */
    public boolean useImage;
    public byte[] coverImageData;
    public final ClickHandler clickListener = new ClickHandler(14, this);
    public final DispatchLambda resultListener = new DispatchLambda(17, this);
    public final ChangeListenerHolder imageCallback = new ChangeListenerHolder(26, this);
    /**
     * Null until onCreate has found every required view; loadCoverImage dereferences it, so it
     * must not run before then.
     */
    public ShortcutData binding;
    public java.util.List<Integer> itemList = new ArrayList<>();

    @Override
    public final Function1 getDefaultListener() {
        return resultListener;
    }

    /**
     * A non-empty URL makes the image frame visible before the download is launched. An empty URL
     * turns the image option off instead.
     */
    public final void loadCoverImage(String imageUrl) {
        if (imageUrl.length() > 0) {
            ShortcutData b = binding;
            ((FrameLayout) b.frameLayout).setVisibility(View.VISIBLE);
            ChangeListenerHolder callback = imageCallback;
            if (imageUrl.length() != 0) {
                // The download runs on the image cache's coroutine scope
                synchronized (ImageCache.lock) {
                    BuildersKt.launch(ImageCache.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> app.widget.CoverImageFetcherKt.downloadCoverImage(imageUrl, callback, c));
                }
            }
        } else {
            ShortcutData b = binding;
            CheckBox checkBox = (CheckBox) b.checkBox;
            // The listener is removed first, so unchecking here does not fire the change handler;
            // the box is then disabled so it cannot be turned back on.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a cancelled result up front, so leaving before any later result is set reports
        // cancellation to the widget host.
        setResult(0);
        View view = getLayoutInflater().inflate(2131492896, null, false);
        // Holds the id of the view being looked up, for the error below
        int missingId = 2131296331;
        // Each lookup runs only if the previous view was found, and missingId is advanced before
        // it, so on failure the throw at the end names the first missing view.
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296331);
        if (button != null) {
            missingId = 2131296527;
            CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, 2131296527);
            if (checkBox != null) {
                missingId = 2131296827;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131296827);
                if (imageView != null) {
                    missingId = 2131296889;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, 2131296889);
                    if (frameLayout != null) {
                        missingId = 2131297095;
                        // This view must exist, but it is not kept in the binding.
                        if (ViewBindings.findChildViewById(view, 2131297095) != null) {
                            missingId = 2131297254;
                            Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, 2131297254);
                            if (spinner != null) {
                                FrameLayout root = (FrameLayout) view;
                                ShortcutData binding = new ShortcutData();
                                binding.root = root;
                                binding.button = button;
                                binding.checkBox = checkBox;
                                binding.imageView = imageView;
                                binding.frameLayout = frameLayout;
                                binding.spinner = spinner;
                                this.binding = binding;
                                setContentView(root);
                                useImage = AppSettings.getPrefBoolean("widgetLiveUseImage", false);

                                ShortcutData b = this.binding;
                                ((Button) b.button).setOnClickListener(clickListener);

                                ShortcutData b2 = this.binding;
                                CheckBox box = (CheckBox) b2.checkBox;
                                box.setChecked(useImage);
                                // The change listener is attached after setChecked, so restoring
                                // the saved state does not trigger it.
                                box.setOnCheckedChangeListener(new CheckedChangeAction(6, this));

                                Intent intent = getIntent();
                                Bundle extra = intent.getExtras();
                                if (extra != null) {
                                    appWidgetId = extra.getInt("appWidgetId", 0);
                                }

                                // Without a widget id there is nothing to configure, so the
                                // activity closes with the cancelled result set earlier.
                                if (appWidgetId == 0) {
                                    finish();
                                    return;
                                }

                                // The fragment's results go to resultListener, the same listener
                                // that getDefaultListener returns.
                                detachAndAdd(
                                    FragmentFactory.newInstance(new FragmentFactory(), new ArrayList<>(), false, 28),
                                    resultListener
                                );
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name of missingId identifies
        // which view was absent.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}
