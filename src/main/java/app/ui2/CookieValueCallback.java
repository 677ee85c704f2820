/*
 * Acts as the WebView ValueCallback that receives a cookie-removal result, and then prepares the
 * LoginFragment's WebView for login. It flushes the cookie store and turns cookies, including
 * third-party cookies for that WebView, back on. It then copies every entry of the saved settings
 * map as a cookie onto the fragment's cookieUrl. Finally it configures the WebView, loads baseUrl
 * and sends message 0 to the fragment's timeoutHandler. fragment.webView is read again before each
 * step, and a null at any step throws UninitializedPropertyAccessException naming "mWebView".
 */
package app.ui2;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.radio.net.LoginWebViewClient;
import ads.DispatchHandler;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.LoginFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Map;

public final class CookieValueCallback implements ValueCallback {


    /**
     * The manager passed in at construction; it is flushed first, and all later cookie calls go
     * through CookieManager.getInstance().
     */
    public final CookieManager cookieManager;
    public final LoginFragment fragment;
    public CookieValueCallback(final LoginFragment loginFragment, final CookieManager mCookieManager) {
        this.fragment = loginFragment;
        this.cookieManager = mCookieManager;
    }

    @Override
    public final void onReceiveValue(final Object o) {
        // The removal result is cast to Boolean and used only in the log line.
        final Boolean b = (Boolean)o;
        final LoginFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        BaseProgramFragment.logMessage("removeAllCookies:" + b);
        this.cookieManager.flush();
        final CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        final WebView webView = fragment.webView;
        if (webView != null) {
            instance.setAcceptThirdPartyCookies(webView, true);
            AppSettings.Companion.getClass();
            // Each setting becomes a "key=value" cookie, joined without encoding; for example, key
            // "a" with value "1" is set as "a=1". The radiko_session entry is also logged but is
            // otherwise set like every other entry.
            final Iterator iterator = AppSettings.loadSettingsMap().settings.entrySet().iterator();

            while (iterator.hasNext()) {
                final Map.Entry entry = (Map.Entry)iterator.next();

                if (Intrinsics.areEqual(entry.getKey(), "radiko_session") == true) {
                    BaseProgramFragment.logMessage("session発見:" + entry.getValue());
                }

                instance.setCookie(fragment.cookieUrl, entry.getKey() + "=" + entry.getValue());
            }

            // Flushing after all setCookie calls persists the cookies before the page starts
            // loading.
            instance.flush();
            WebView webView2 = fragment.webView;
            if (webView2 != null) {
                // JavaScript is enabled, overview mode and wide viewport are turned off, initial
                // scale 0 leaves the WebView's default scaling, and a fixed desktop browser user
                // agent is set.
                webView2.getSettings().setJavaScriptEnabled(true);
                WebView webView3 = fragment.webView;
                if (webView3 != null) {
                    webView3.getSettings().setLoadWithOverviewMode(false);
                    WebView webView4 = fragment.webView;
                    if (webView4 != null) {
                        webView4.getSettings().setUseWideViewPort(false);
                        WebView webView5 = fragment.webView;
                        if (webView5 != null) {
                            webView5.setInitialScale(0);
                            WebView webView6 = fragment.webView;
                            if (webView6 != null) {
                                WebSettings settings = webView6.getSettings();
                                String userAgentString = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/105.0.0.0 Safari/537.36";
                                settings.setUserAgentString(userAgentString);
                                WebView webView7 = fragment.webView;
                                if (webView7 != null) {
                                    // The client is installed before loadUrl, so it is already in
                                    // place for the first page load.
                                    webView7.setWebViewClient(new LoginWebViewClient(1, fragment));
                                    WebView webView8 = fragment.webView;
                                    if (webView8 != null) {
                                        webView8.setScrollBarStyle(0);
                                        WebView webView9 = fragment.webView;
                                        if (webView9 != null) {
                                            webView9.loadUrl(fragment.baseUrl);
                                            final Context context = fragment.getContext();
                                            final DispatchHandler timeoutHandler = fragment.timeoutHandler;
                                            // The handler's target is set to the current context,
                                            // which may be null, before message 0 is sent.
                                            timeoutHandler.target = context;
                                            timeoutHandler.sendMessage(timeoutHandler.obtainMessage(0));
                                            return;
                                        }
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        throw null;
    }

}
