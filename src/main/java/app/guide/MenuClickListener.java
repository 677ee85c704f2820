/*
 * A single click listener serves the settings screen's buttons, choosing its action by the
 * actionId given at construction and running each action against the host SettingsFragment. The
 * actions open a document and dispatch back. They import search words from a content provider and
 * create or open a SQLite record document through the system picker. They open the store page, web
 * pages, the license list, and the purchase and station pages, and they pin a home-screen
 * shortcut. For any unmatched id, the listener closes the page and saves preferences on the
 * preferences handler's looper. Picker results return through ImportExportHandler, kind 3 for
 * export and kind 2 for import.
 */
package app.guide;

import app.radio.Preferences;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import jp.gr.java_conf.dbit.struct.RPG1SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PurchaseFragment;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class MenuClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingsFragment host;

    public MenuClickListener(SettingsFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Ids 0 to 12 pick the actions below; any other id, including a negative one, falls to the
        // default branch, which closes the page.
        switch (actionId) {

            case 0: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.launchOpenDocument();

                return;
            }

            case 1: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Back is dispatched only while the view is ready and isAdded() holds.
                if (this$0.viewReady && this$0.isAdded()) {
                    ComponentActivity parentActivity = this$0.getActivity();
                    if (parentActivity != null) {
                        // Back goes through the activity's OnBackPressedDispatcher, so registered
                        // callbacks get the chance to handle it before the activity's default
                        // behavior.
                        OnBackPressedDispatcher backDispatcher = parentActivity.getOnBackPressedDispatcher();
                        if (backDispatcher != null) {
                            backDispatcher.onBackPressed();
                        }
                    }
                }
                return;
            }

            case 2: { // import search word
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context context = this$0.getActivity();
                if (context != null) {
                    AppSettings.Companion.getClass();
                    Gson json = AppSettings.defaultClient;
                    // paramList starts empty, so a cursor with zero rows or several rows imports
                    // nothing and the toast reports a count of 0.
                    List<RPG1SearchParam> paramList = new ArrayList<>();
                    int count = 0;
                    String message;
                    boolean failed = false;
                    try {
                        Uri uri = Uri.parse(
                                "content://" +
                                "jp.gr.java_conf.dbit.radioprogramgude" +
                                ".content/search_list");
                        String[] columns = {"searchword"};
                        // A null cursor is not treated as an error: nothing is read and the count
                        // stays 0.
                        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
                        if (cursor != null) {
                            try {
                                // Exactly one row is expected, holding the whole search list as
                                // JSON text in its searchword column; Gson parses it into
                                // RPG1SearchParam objects using the typelist type.
                                if (cursor.getCount() == 1) {
                                    cursor.moveToFirst();
                                    String jsonText = cursor.getString(0);
                                    paramList = json.fromJson(
                                            jsonText, RPG1SearchParam.typelist);
                                    Intrinsics.checkNotNullExpressionValue(paramList, "fromJson(...)");
                                }
                            } catch (Throwable th) {
                                // The nested throw and catch closes the cursor with the original
                                // error attached and rethrows it, and the outer catch turns any
                                // Exception into the failed flag; on success the cursor is closed
                                // below with no cause.
                                try {
                                    throw th;
                                } catch (Throwable th2) {
                                    CloseableKt.closeFinally(cursor, th);
                                    throw th2;
                                }
                            }
                        }
                        if (cursor != null)
                            CloseableKt.closeFinally(cursor, null);
                    } catch (Exception ex) {
                        failed = true;
                    }

                    if (failed) {
                        message = "連携エラー";
                    } else {
                        // add only the search words that are not stored yet
                        for (RPG1SearchParam param : paramList) {
                            SearchParamManager.Companion.getClass();
                            SearchParam param1 =
                                    SearchParamStoreKt.convertFromRpg1(param);
                            List list = SearchParamStoreKt.getList();
                            int cnt;

                            // cnt stops at the first stored entry that compare() matches, and
                            // param1 is appended only when cnt runs off the end. So importing
                            // three words of which one is already stored appends two and leaves
                            // count at 2.
                            for (cnt = 0; cnt < list.size(); cnt++)
                                if (((SearchParam) list.get(cnt)).compare(param1)) {
                                    break;
                                }

                            if (cnt >= list.size()) {
                                list.add(param1);
                                count++;
                            }
                        }
                        SearchParamManager.Companion.getClass();
                        // saveAll runs once after the loop, even when nothing was added.
                        SearchParamStoreKt.saveAll();
                        message = "" + count + "件追加しました";
                    }

                    BaseProgramFragment.showToast(context, message);
                }
                return;
            }

            case 3: { // export sqlite3

                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (this$0.isAdded() && this$0.getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                    String mimeType;
                    Calendar cal;
                    String fname;

                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The picker MIME type depends on the API level: through API 34 the fragment's
                    // binaryMimeType is used, and above it sqliteMimeType.
                    if (Build.VERSION.SDK_INT <= Build
                            .VERSION_CODES.UPSIDE_DOWN_CAKE)
                        mimeType = this$0.binaryMimeType;
                    else
                        mimeType = this$0.sqliteMimeType;

                    intent.setType(mimeType);
                    cal = Calendar.getInstance();
                    // The suggested name carries today's date with Locale.US digits; Calendar
                    // months start at 0, so a month index of 2 is written as 03.
                    fname = String.format(Locale.US,
                            "RPG2_record_%04d%02d%02d.sqlite3",
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH) + 1,
                            cal.get(Calendar.DATE));
                    intent.putExtra(Intent.EXTRA_TITLE, fname);
                    // The created document comes back to ImportExportHandler with kind 3, while
                    // the open-document case below uses kind 2.
                    this$0.launchIntentForResult(intent, new ImportExportHandler(this$0, 3));
                }
                return;
            }

            case 4: { // import sqlite3
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (this$0.isAdded() && this$0.getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    String mimeType;

                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    if (Build.VERSION.SDK_INT <= Build
                            .VERSION_CODES.UPSIDE_DOWN_CAKE)
                        mimeType = this$0.binaryMimeType;
                    else
                        mimeType = this$0.sqliteMimeType;

                    intent.setType(mimeType);
                    this$0.launchIntentForResult(intent, new ImportExportHandler(this$0, 2));
                }
                return;
            }

            case 5: { // Rate this app
                SettingsFragment this$0 = host;

                Context context;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                context = this$0.getActivity();
                Uri uri = Uri.parse("market://details?id=" +
                        (context != null ? context.getPackageName() : null));

                Intrinsics.checkNotNull(uri);
                context = this$0.getContext();
                if (context != null) {
                    PackageManager packageManager = context.getPackageManager();

                    if (packageManager != null) {
                        List<ResolveInfo> results;
                        Intent intent;

                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // MATCH_ALL lists every activity that can open the market Uri. An empty
                        // list shows a toast instead of calling startActivity, which would
                        // otherwise throw ActivityNotFoundException.
                        results = packageManager.queryIntentActivities(intent,
                                PackageManager.MATCH_ALL);
                        Intrinsics.checkNotNullExpressionValue(results, "queryIntentActivities(...)");
                        if (results.isEmpty())
                            BaseProgramFragment.showToast(context, "Market app not found");
                        else {
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            this$0.startActivity(intent);
                        }
                    }
                }

                return;
            }

            case 6: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://appvendor.example/privacy_policy_RadioProgramGuide2.html"));
                this$0.startActivity(intent);
                return;
            }

            case 7: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The station order page opens only when isActionTimeExpired() holds.
                if (this$0.isActionTimeExpired())
                    this$0.replaceFragmentWithCallback(
                            new StationOrderFragment(),
                            IntegrityCheckLambda.SET_FLAG);

                return;
            }

            case 8: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context context = this$0.getContext();
                if (context != null) {
                    Intent intent = new Intent(
                            context, OssLicensesMenuActivity.class);
                    this$0.startActivity(intent);
                }
                return;
            }

            case 9: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://appvendor.example/"));
                this$0.startActivity(intent);
                return;
            }

            case 10: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The purchase page opens only while the fragment is attached to an activity, and
                // it receives an empty argument bundle.
                if (this$0.getActivity() != null && this$0.isAdded()) {
                    PurchaseFragment fragment;
                    PurchaseFragment.Companion.getClass();
                    fragment = new PurchaseFragment();
                    fragment.setArguments(new Bundle());
                    this$0.replaceFragmentWithCallback(fragment, null);
                }
                return;
            }

            case 11: { // pin a shortcut to today's program guide
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                if (this$0.getActivity() != null && this$0.isAdded()) {
                    String link;
                    Context context = this$0.getContext();

                    if (context != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setClassName(context,"jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain");
                        link = "today";
                        intent.putExtra("type", link);

                        // On launchers that cannot pin shortcuts, a toast is shown instead of a
                        // request.
                        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            ShortcutInfoCompat.Builder shortcutData;
                            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                            IconCompat icon = IconCompat.createWithResource(context.getResources(),
                                    context.getPackageName(),
                                    2131689490);

                            link = "RPG2:TODAY";
                            // RPG2:TODAY is the shortcut id, and link is then reused for the
                            // label; with the fixed non-empty label and the one intent set here,
                            // neither IllegalArgumentException branch is taken.
                            shortcutData = new ShortcutInfoCompat.Builder(context, link);
                            link = "今日の番組表";
                            shortcutData.setShortLabel(link);
                            shortcutData.setIcon(icon);
                            shortcutData.setIntents(new Intent[]{intent});
                            if(TextUtils.isEmpty(link)) {
                                throw new IllegalArgumentException("Shortcut must have a non-empty label");
                            } else {
                                Intent[] intents = shortcutData.build().getIntents();
                                if(intents != null && intents.length != 0) {
                                    // requestPinShortcut only asks the launcher, which lets the
                                    // user confirm; the null callback means no result is delivered
                                    // back.
                                    ShortcutManagerCompat.requestPinShortcut(context, shortcutData.build(), null);
                                } else {
                                    throw new IllegalArgumentException("Shortcut must have an intent");
                                }
                            }
                        }
                        else
                            BaseProgramFragment.showToast(
                                    context, "ショートカット非対応");
                    }
                }
                return;
            }

            case 12: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // As in case 7, the station load page opens only when isActionTimeExpired() holds,
                // here with the INTEGRITY_CHECK callback.
                if (this$0.isActionTimeExpired())
                    this$0.replaceFragmentWithCallback(new StationLoadFragment(), IntegrityCheckLambda.INTEGRITY_CHECK);

                return;
            }

            default: {
                SettingsFragment this$0 = host;

                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // finishPage runs first. The save is then posted to the looper of the preferences
                // handler rather than run in the click; there, DeferredTask kind 0 writes pending
                // changes and returns to the UI thread.
                this$0.finishPage();
                AppSettings.Companion.getClass();
                Preferences sd = AppSettings.getSaveData();
                Looper looper = sd.handler.getLooper();

                Intrinsics.checkNotNullExpressionValue(looper, "getLooper(...)");
                new Handler(looper).post(
                        new DeferredTask(sd, this$0, 0));
            }
        }
    }
}
