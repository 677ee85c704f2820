/*
 * Hosts a WebView for logging in and, on leaving, copies the site's cookies into stored settings.
 * onCreateView binds the views, keeps the WebView in a field and clears every cookie through a
 * CookieValueCallback. Both back hooks call saveLoginCookies. That method stops loading, clears
 * the handler's target, splits and parses the cookie string for cookieUrl, and URL-decodes each
 * value into a SettingsHolder map. It also copies "radiko_session" into its own preference, logs
 * the unquoted "a_exp" value, saves the map and finishes with a true result. A DispatchHandler on
 * the main looper is kept with this fragment as its owner.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.CookieValueCallback;
import app.ui2.LoginFragmentCompanion;
import app.ui2.SettingsHolder;
import app.ui2.ViewUtils;

import app.ui.holder.MultiTypeHolder;
import app.layout.ClickHandler;
import app.view.ChangeListenerHolder;
import ads.DispatchHandler;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.HttpCookie;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;
import kotlin.text.StringsKt;

/** @noinspection DataFlowIssue, DataFlowIssue, DataFlowIssue,
    DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue */
public final class LoginFragment extends BaseBackHandlerFragment {

    /**
     * Built on the main looper with a ChangeListenerHolder bound to this fragment as its owner;
     * saveLoginCookies sets its target to null.
     */
    public final DispatchHandler timeoutHandler;
    public final String baseUrl;
    /**
     * The cookie string is read for this URL only.
     */
    public final String cookieUrl;
    public String lastUrl;
    public MultiTypeHolder binding;
    /**
     * Copied from the binding in onCreateView; saveLoginCookies dereferences it, so it must run
     * after the view exists.
     */
    public WebView webView;
    public static final LoginFragmentCompanion Companion = new LoginFragmentCompanion();
    public String userId;

    public LoginFragment() {
        super(true);
        baseUrl = "https://radiko.jp/";
        cookieUrl = "https://radiko.jp/";
        // The returned singleton is not kept; each later use calls getInstance again.
        CookieManager.getInstance();
        userId = "";
        final Looper mainLooper = Looper.getMainLooper();
        final DispatchHandler dispatchHandler = new DispatchHandler(mainLooper, 6);
        dispatchHandler.owner = new ChangeListenerHolder(15, this);
        timeoutHandler = dispatchHandler;
    }

    public final void saveLoginCookies() {
        WebView webView = this.webView;
        // Stops the page so nothing else loads while the cookies are read.
        webView.stopLoading();
        timeoutHandler.target = null;
        // CookieManager returns the pairs as "name=value; name2=value2", or null when it has none.
        String cookie = CookieManager.getInstance().getCookie(cookieUrl);
        ViewUtils.log("All the cookies in a string: length=" + (cookie != null ? cookie.length() : 0));
        // With no cookies the method returns without saving or finishing, so the screen stays
        // open.
        if (cookie == null || cookie.length() == 0) {
            return;
        }
        SettingsHolder sessionCookieManagerLoadSettingsMap = AppSettings.loadSettingsMap();
        // Each ";" piece is trimmed and parsed on its own, and every cookie that HttpCookie.parse
        // yields is handled.
        Iterator it = StringsKt.split(cookie, new String[]{";"}, false, 0).iterator();
        while (it.hasNext()) {
            for (HttpCookie httpCookie : HttpCookie.parse(StringsKt.trim((String) it.next()).toString())) {
                if (!Intrinsics.areEqual(httpCookie.getName(), "listen-history")) {
                    try {
                        // A value such as "a%20b" becomes "a b"; if decoding throws, the catch
                        // below logs the name and that cookie is not stored.
                        String strDecode = URLDecoder.decode(httpCookie.getValue(), "UTF-8");
                        Map mapConcurrentChecked = sessionCookieManagerLoadSettingsMap.settings;
                        String name = httpCookie.getName();
                        mapConcurrentChecked.put(name, strDecode);
                        // The session cookie goes into both the settings map and a separate
                        // preference.
                        if (Intrinsics.areEqual(httpCookie.getName(), "radiko_session")) {
                            AppSettings.Companion.getClass();
                            AppSettings.putPrefString("radiko_session", strDecode);
                        }
                        if (Intrinsics.areEqual(httpCookie.getName(), "a_exp")) {
                            ViewUtils.log("ユーザーID発見:" + strDecode);
                        }
                    } catch (Exception unused) {
                        ViewUtils.log("クッキーデコードエラー " + httpCookie.getName());
                    }
                }
            }
        }
        // Read from the map, so this can be an "a_exp" value loaded from earlier settings when the
        // current cookies lack one.
        String str = (String) sessionCookieManagerLoadSettingsMap.settings.get("a_exp");
        String uid;
        if (str != null) {
            // Strip surrounding double quotes from the cookie value
            char[] quoteChars = {'"'};
            int end = str.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                // Scans forward from the start until it meets a non-quote, then backward from the
                // end. "\"abc\"" ends with start 1 and end 3, giving "abc", while "\"\"" pushes
                // start past end and gives "".
                char charAt = str.charAt(!startFound ? start : end);
                boolean match = false;
                for (char quoteChar : quoteChars) {
                    if (charAt == quoteChar) {
                        match = true;
                        break;
                    }
                }
                if (!startFound) {
                    if (!match) {
                        startFound = true;
                    } else {
                        start++;
                    }
                    continue;
                }
                if (!match) {
                    break;
                }
                end--;
            }
            uid = str.subSequence(start, end + 1).toString();
        } else {
            uid = null;
        }
        ViewUtils.log("UID:" + uid);
        // The map is saved even when "a_exp" is missing.
        sessionCookieManagerLoadSettingsMap.save();
        finishWithResult(true, null);
    }

    /**
     * Whatever the boolean, makes the container frame, the binding's second view, visible.
     */
    @Override
    public final void onResultReturned(boolean z) {
        ((FrameLayout) binding.second).setVisibility(ViewUtils.visibilityOf(true));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.login_fragment, container, false);
        int id;
        // Required views are checked in order; the first one missing sets id and falls through to
        // the exception.
        ImageButton button_back = (ImageButton) ViewBindings.findChildViewById(view, R.id.button_back);
        if (button_back != null) {
            FrameLayout view_container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.login_fragment_container);
            if (view_container != null) {
                LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, R.id.footer);
                if (footer != null) {
                    LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);
                    if (header != null) {
                        TextView title_text = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
                        if (title_text != null) {
                            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.webview);
                            if (webView != null) {
                                // The holder keeps root, back button, container and WebView as
                                // first to fourth; header, footer and title are only checked for
                                // presence.
                                binding = new MultiTypeHolder((FrameLayout) view, button_back, view_container, webView);
                                button_back.setOnClickListener(new ClickHandler(6, this));
                                WebView webView2 = (WebView) binding.third;
                                this.webView = webView2;
                                final CookieManager cookieManager = CookieManager.getInstance();
                                // removeAllCookies runs asynchronously, and the callback receives
                                // the manager when it completes, so the login starts without
                                // cookies from an earlier session.
                                cookieManager.removeAllCookies(new CookieValueCallback(this, cookieManager));
                                FrameLayout layout = (FrameLayout) binding.first;
                                return layout;
                            }
                            id = R.id.webview;
                        } else {
                            id = R.id.title_text;
                        }
                    } else {
                        id = R.id.header;
                    }
                } else {
                    id = R.id.footer;
                }
            } else {
                id = R.id.login_fragment_container;
            }
        } else {
            id = R.id.button_back;
        }
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void initLayout() {
        // Leaving by this hook saves the cookies; the method returns nothing.
        saveLoginCookies();
    }

    @Override
    public final boolean isCallbackEnabled() {
        // Reports true after saveLoginCookies has run.
        saveLoginCookies();
        return true;
    }
}
