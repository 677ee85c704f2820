package app.radio.net;

import android.webkit.WebViewClient;

import jp.gr.java_conf.dbit.radioprogramguide2.LoginFragment;

/**
 * Kind 1: the WebViewClient of the login page. Pages open inside the fragment's WebView; the
 * fragment's timeout handler picks up the cookies.
 */
public final class LoginWebViewClient extends WebViewClient {
    public final int kind;
    public final LoginFragment fragment;

    public LoginWebViewClient(int kind, LoginFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
