package app.ui2;

import android.os.Bundle;

/*
import com.github.kittinunf.fuel.core.Method;
*/

import java.net.URI;
import java.net.URL;
import java.util.Collection;

import app.dispatch.DispatchLambda;
/*
import app.loader.IoUtils;
import collections.ListUtils;
*/
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
/*
import http.HttpBody;
import http.HttpHeaders;
import http.HttpRequest;
import http.HttpRequestFactory;
import http.HttpResponse;
import http.ProgressHandlers;
import httpimpl.DefaultHttpRequest;
import httpredirect.RedirectStatusCodes;
*/
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
/*
import requests.ShortcutData;
import text.Splitter;
*/

/**
 * Handles three kinds of two-argument callbacks chosen by kind: 0 and 1 are fragment-result
 * listeners, anything else is a redirect step between an HTTP request and the next handler in the
 * chain.
 */
public final class ReceiverLambda extends Lambda implements Function2 {
    public final int kind;
    public final Object receiver;
    public final Object state;

    public ReceiverLambda(Object obj, int i, Object obj2) {
        super(2);
        this.kind = i;
        this.receiver = obj;
        this.state = obj2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        try {
            switch (this.kind) {
                // Passes the bundle to the default listener only when "FragmentResult" is true;
                // otherwise the listener gets null. No listener means nothing happens.
                case 0: {
                    String requestKey = (String) p0;
                    Bundle b = (Bundle) p1;
                    Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(b, "bundle");
                    TextChecks companion = BaseFragmentActivity.Companion;
                    String checkMessage = "ResultListener:" + ((BaseProgramFragment) this.receiver).getFragmentTag()
                            + ":" + b;
                    companion.getClass();
                    TextChecks.checkText(checkMessage);
                    BaseProgramFragment fragment = (BaseProgramFragment) this.state;
                    Function1 listener = fragment.getDefaultCallback();
                    TextChecks.checkText("ResultListener:" + fragment + " " + listener);
                    if (b.getBoolean("FragmentResult")) {
                        Function1 resultListener = fragment.getDefaultCallback();
                        if (resultListener != null) {
                            resultListener.invoke(b);
                        }
                    } else {
                        Function1 resultListener = fragment.getDefaultCallback();
                        if (resultListener != null) {
                            resultListener.invoke(null);
                        }
                    }
                    return Unit.INSTANCE;
                }
                // Works like case 0, then also reports the flag, the class name and the bundle to
                // the default callback. The class name is "" when the bundle has none.
                case 1: {
                    String requestKey = (String) p0;
                    Bundle b = (Bundle) p1;
                    Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                    Intrinsics.checkNotNullParameter(b, "bundle");
                    BaseFragmentActivity.Companion.getClass();
                    TextChecks.checkText("ResultListener:" + ((BaseFragment2) this.receiver).getFragmentTag()
                            + ":" + b);
                    boolean result = b.getBoolean("FragmentResult");
                    String fragmentClass = b.getString("FragmentJavaClass");
                    if (fragmentClass == null) {
                        fragmentClass = "";
                    }
                    BaseProgramFragment fragment = (BaseProgramFragment) this.state;
                    Function1 listener = fragment.getDefaultCallback();
                    if (result) {
                        if (listener != null) {
                            listener.invoke(b);
                        }
                    } else if (listener != null) {
                        listener.invoke(null);
                    }
                    Function3 eventHandler = fragment.getDefaultLauncherCallback();
                    if (eventHandler != null) {
                        eventHandler.invoke(result, fragmentClass, b);
                    }
                    return Unit.INSTANCE;
                }
                // Redirect step. Any non-3xx response goes to next unchanged. For example, 302 /
                // 100 = 3 redirects, but 200 / 100 = 2 does not.
                default: {
                    // Fuel's redirect step is library code (the real Fuel does it): left out of the build.
                    throw new IllegalStateException("kind " + this.kind);
/*
                    HttpRequest request = (HttpRequest) p0;
                    HttpResponse response = (HttpResponse) p1;
                    Object result = response;
                    RuntimeChecks.checkParameter(request, "request");
                    RuntimeChecks.checkParameter(result, "response");
                    int statusCode = response.statusCode;
                    int statusRange = statusCode / 100;
                    PairHandler next = (PairHandler) this.state;
                    if (statusRange == 3) {
                        DefaultHttpRequest currentRequest = (DefaultHttpRequest) request;
                        currentRequest.executionOptions().getClass();
                        if (!RuntimeChecks.areEqual(null, Boolean.FALSE)) {
                            HttpHeaders headers = response.headers;
                            // Content-Location is used only when Location is empty. If the chosen
                            // value is null or "", no redirect happens and the original response
                            // goes on.
                            Collection locationHeader = (Collection) headers.get("Location");
                            String location = (String) ListUtils.firstOrNull(locationHeader.isEmpty()
                                    ? (Collection) headers.get("Content-Location") : locationHeader);
                            if (location != null && location.length() != 0) {
                                // Only the part before the first '?' is parsed as a URI, so the
                                // query string never affects the absolute-or-relative test.
                                String path = (String) ListUtils.first(Splitter.split(location, new char[]{'?'}));
                                URL newUrl;
                                if (new URI(path).isAbsolute()) {
                                    newUrl = new URL(location);
                                } else {
                                    newUrl = new URL(currentRequest.url, location);
                                }
                                // Status codes in switchToGet make the redirect a GET. Every other
                                // 3xx keeps the original method.
                                boolean switchToGet = RedirectStatusCodes.switchToGet.contains(statusCode);
                                Method currentMethod = currentRequest.method;
                                Method redirectionMethod;
                                if (switchToGet) {
                                    redirectionMethod = Method.GET;
                                } else {
                                    redirectionMethod = currentMethod;
                                }
                                String newUrlText = newUrl.toString();
                                RuntimeChecks.checkExpression(newUrlText, "newUrl.toString()");
                                ShortcutData shortcutData = new ShortcutData(redirectionMethod, newUrlText, null, null);
                                HttpRequestFactory requestFactory =
                                        (HttpRequestFactory) ((DispatchLambda) this.receiver).captured;
                                requestFactory.getClass();
                                DefaultHttpRequest redirectRequest = requestFactory.create(shortcutData.build());
                                HttpHeaders resolvedHeaders =
                                        IoUtils.copyHeaders(IoUtils.copyHeaders(currentRequest.headers));
                                HttpHeaders newHeaders = redirectRequest.headers;
                                newHeaders.putAll(resolvedHeaders);
                                // Authorization is dropped when the redirect leaves the original
                                // host, so credentials are never sent to a different host.
                                if (!RuntimeChecks.areEqual(newUrl.getHost(), currentRequest.url.getHost())) {
                                    newHeaders.remove("Authorization");
                                }
                                // The progress handlers of the original request are added to the
                                // redirect, so progress from both requests reaches the same
                                // handlers.
                                ProgressHandlers successHandler = currentRequest.executionOptions().requestProgress;
                                RuntimeChecks.checkParameter(successHandler, "handler");
                                ProgressHandlers redirectSuccessHandler = redirectRequest.executionOptions().requestProgress;
                                redirectSuccessHandler.getClass();
                                redirectSuccessHandler.handlers.add(successHandler);
                                ProgressHandlers failureHandler = currentRequest.executionOptions().responseProgress;
                                RuntimeChecks.checkParameter(failureHandler, "handler");
                                ProgressHandlers redirectFailureHandler = redirectRequest.executionOptions().responseProgress;
                                redirectFailureHandler.getClass();
                                redirectFailureHandler.handlers.add(failureHandler);
                                // The body is carried over only when the method is unchanged, the
                                // body is not empty and it has not been consumed. A switch to GET
                                // always drops it.
                                if (redirectionMethod == currentMethod && !currentRequest.body.isEmpty()
                                        && !currentRequest.body.isConsumed()) {
                                    HttpBody body = currentRequest.body;
                                    RuntimeChecks.checkParameter(body, "body");
                                    redirectRequest.body = body;
                                }
                                // The redirect's own response replaces the 3xx response before
                                // next runs.
                                result = redirectRequest.execute().response;
                            }
                        }
                    }
                    return (HttpResponse) next.invoke(request, result);
*/
                }
            }
        } catch (Throwable thrown) {
            // The URI and URL constructors throw checked exceptions, which this untyped invoke
            // cannot declare, so they are rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (URISyntaxException, MalformedURLException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
