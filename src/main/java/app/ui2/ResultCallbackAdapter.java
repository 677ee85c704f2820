/*
 * Routes Google Play services task events and activity results back into a BaseProgramFragment,
 * and the integer mode chooses the branch inside each listener method. Permission and activity
 * results go to callbacks the fragment keeps. The delete-queue result moves a failed item and
 * advances the queue. Location task outcomes reset the location client, retry, or open a settings
 * resolution screen. The same mode number means different things in different methods, and
 * onComplete ignores the mode entirely.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ResultCallbackAdapter implements com.google.android.gms.tasks.OnCompleteListener, com.google.android.gms.tasks.OnCanceledListener, com.google.android.gms.tasks.OnFailureListener, ActivityResultCallback {
    public final BaseProgramFragment owner;

    /**
     * Checked by a switch in onActivityResult, onCanceled and onFailure. Any value without its own
     * case falls to that method's default branch; for example, mode 3 in onFailure just calls
     * retryLocation.
     */
    public final int mode;

    @Override
    public void onActivityResult(Object value) {
        // The runtime type of value must match the mode: a Map for mode 4 and an ActivityResult
        // for every other mode, or the cast throws ClassCastException.
        switch (this.mode) {
            case 4: {
                Map permissions = (Map) value;
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(permissions, "result");
                // A result that arrives after the fragment is detached is dropped, and the pending
                // callback is not called.
                if (fragment.isAdded()) {
                    // すべての権限が許可されたかを判定
                    Iterator iterator = permissions.values().iterator();
                    // Starts as TRUE, so an empty map counts as granted; for {A=true, B=false} the
                    // loop stops at B and reports FALSE.
                    Boolean granted = Boolean.TRUE;
                    while (iterator.hasNext()) {
                        if (!((Boolean) iterator.next())) {
                            granted = Boolean.FALSE;
                            break;
                        }
                    }
                    Function1 callback = fragment.getPendingPermissionCallback();
                    if (callback != null)
                        callback.invoke(granted);
                }
                return;
            }

            case 5: {
                ActivityResult result = (ActivityResult) value;
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // -1 is Activity.RESULT_OK. On success a missing data intent is replaced by an
                // empty one, so the callback receives null only when the result was not OK.
                if (result.getResultCode() == -1) {
                    Function1 callback = fragment.getPendingCallback();
                    if (callback != null) {
                        Intent intent = result.getData();
                        if (intent == null)
                            intent = new Intent();
                        callback.invoke(intent);
                    }
                } else {
                    Function1 callback = fragment.getPendingCallback();
                    if (callback != null)
                        callback.invoke(null);
                }
                return;
            }

            case 6: {
                ActivityResult result = (ActivityResult) value;
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // Unlike mode 5, a non-OK result here never calls the callback.
                if (result.getResultCode() == -1) {
                    Function1 callback = fragment.getIntentCallback();
                    if (callback != null) {
                        Intent intent = result.getData();
                        if (intent == null)
                            intent = new Intent();
                        callback.invoke(intent);
                    }
                }
                return;
            }

            case 7: {
                ActivityResult result = (ActivityResult) value;
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "it");
                // On a non-OK result the head of pendingDeletes moves to the failed list, and
                // Kotlin's removeFirst throws NoSuchElementException if that list is empty.
                // processDeleteQueue then runs for both outcomes.
                if (result.getResultCode() != -1) {
                    ArrayList pending = fragment.getPendingDeletes();
                    if (pending != null)
                        fragment.getFailedList().add((EpgEventInfo) kotlin.collections.CollectionsKt.removeFirst(pending));
                }
                fragment.processDeleteQueue();
                return;
            }

            default: {
                ActivityResult result = (ActivityResult) value;
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // Only an OK result reaches the stored permission callback, which receives the
                // whole ActivityResult rather than just its data.
                if (result.getResultCode() == -1) {
                    Function1 callback = fragment.getPermissionCallback();
                    if (callback != null)
                        callback.invoke(result);
                }
                return;
            }
        }
    }

    @Override
    public void onCanceled() {
        switch (this.mode) {
            case 1: {
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The fragment's fused client is cleared before location is requested again, which
                // is the same recovery as onFailure mode 0.
                fragment.setFusedClient(null);
                fragment.requestLocation();
                return;
            }

            default: {
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.retryLocation();
                return;
            }
        }
    }

    @Override
    public void onFailure(Exception error) {
        switch (this.mode) {
            case 0: {
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.setFusedClient(null);
                fragment.requestLocation();
                return;
            }

            case 2: {
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // error is cast to ApiException without a check, so any other exception type
                // throws ClassCastException here.
                int statusCode = ((com.google.android.gms.common.api.ApiException) error).getStatusCode();
                String detail;
                // Only status 6 is treated as resolvable and cast to ResolvableApiException; 8502 gets a fixed
                // detail and other codes are logged.
                if (statusCode != 6) {
                    if (statusCode != 8502) {
                        BaseProgramFragment.logMessage("位置情報取得エラー:code=" + statusCode);
                        detail = "code=" + statusCode;
                    } else {
                        detail = "GPS無効";
                    }
                } else {
                    // 解決可能なエラーは設定変更の画面を表示する
                    PendingIntent pendingIntent = ((com.google.android.gms.common.api.ResolvableApiException) error).getResolution();
                    Intrinsics.checkNotNullExpressionValue(pendingIntent, "getResolution(...)");
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    Intrinsics.checkNotNullExpressionValue(intentSender, "pendingIntent.intentSender");
                    IntentSenderRequest request = new IntentSenderRequest(intentSender, null, 0, 0);
                    // The callback is stored before the launch, so it is already in place before
                    // the launched screen can return a result.
                    fragment.setPermissionCallback(new ScheduleLambda(fragment, 4));
                    ActivityResultLauncher resultLauncher = fragment.recoverLauncher;
                    // If the launcher was never assigned, this throws
                    // UninitializedPropertyAccessException naming resolutionForResult, so the
                    // launcher must be registered before a status-6 failure arrives.
                    if (resultLauncher == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("resolutionForResult");
                        throw null;
                    }
                    resultLauncher.launch(request);
                    detail = "GPS OFF";
                }
                // Every path stores a detail and then retries. For example, status 7 logs and
                // stores "code=7", while status 6 first launches the resolution screen.
                fragment.setErrorDetail(detail);
                fragment.retryLocation();
                return;
            }

            default: {
                BaseProgramFragment fragment = owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.retryLocation();
                return;
            }
        }
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        BaseProgramFragment fragment = owner;

        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "it");
        // Runs for every completed task, successful or not, and clears the fused client even when
        // the fragment is no longer added.
        fragment.setFusedClient(null);
        if (fragment.isAdded()) {
            if (fragment.getShowErrorDialog()) {
                fragment.showErrorMessage();
            } else {
                // The pending back action fires with TRUE and is cleared right after, so a later
                // completion cannot run it again.
                BooleanCallback callback = fragment.getPendingActionOnFragmentBack();
                if (callback != null)
                    callback.onResult(Boolean.TRUE);
                fragment.setPendingActionOnFragmentBack(null);
            }
        }
    }

    public ResultCallbackAdapter(BaseProgramFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
