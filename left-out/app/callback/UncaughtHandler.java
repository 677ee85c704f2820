/*
 * Forwards an uncaught exception to the platform's uncaught-exception pre-handler, reached through
 * Thread, on Android API 26-27, and does nothing on other versions. The reflective lookup runs on
 * the first call in that range, and its outcome is cached in a volatile field so later calls skip
 * it. When a method was found, the accessor is called again on each call, so the handler is
 * fetched fresh every time.
 */
package app.callback;

import android.os.Build;

import execution.ContextElementBase;
import execution.ExceptionHandler;
import execution.ExecutionContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import stream.StreamConstants;

public final class UncaughtHandler extends ContextElementBase implements ExceptionHandler
{
    // Holds "this" until the reflective lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public UncaughtHandler() {
        super(StreamConstants.handlerKey);
    }

    // On API 26-27 the exception is passed on to Thread's uncaught-exception pre-handler.
    @Override
    public void handleUncaught(final ExecutionContext context, final Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Method method;
            // The sentinel check tells a lookup that has not run apart from one that found
            // nothing, and a cached null is never retried.
            if (this._preHandler != this) {
                method = (Method)this._preHandler;
            }
            else {
                Method declaredMethod;
                try {
                    declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // The method is invoked with a null receiver and no access override, so it
                    // must be public and static or it is dropped.
                    if (!Modifier.isPublic(declaredMethod.getModifiers()) || !Modifier.isStatic(declaredMethod.getModifiers())) {
                        declaredMethod = null;
                    }
                }
                catch (Throwable t) {
                    declaredMethod = null;
                }
                // If the first calls run at the same time, each may do the lookup, and each stores
                // an equal outcome.
                this._preHandler = declaredMethod;
                method = declaredMethod;
            }
            Object invoke;
            if (method != null) {
                invoke = method.invoke(null, new Object[0]);
            }
            else {
                invoke = null;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
            // The instanceof test also rejects a null return, so when no pre-handler is installed
            // the exception goes nowhere.
            if (invoke instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler)invoke;
            }
            else {
                uncaughtExceptionHandler = null;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
