/*
 * A one-argument callback that handles the results a ReserveEditFragment receives; action selects
 * what is done with the Bundle. Most actions copy values from the bundle into the fragment's
 * ReserveInfo (obj) and then refresh the matching part of the screen. Other actions forward the
 * bundle to the back-press callback, update the stored search parameters, or add a reservation.
 * Every action that reads obj throws if obj has not been set, so the fragment needs its
 * ReserveInfo before those results arrive. Every branch returns Unit.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import app.audio.SettingStore;
import app.radio.Preferences;
import kotlin.Unit;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import jp.gr.java_conf.dbit.writer.SettingOutput;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReserveEditCallback extends Lambda implements Function1 {
    public final int action;

    public final ReserveEditFragment fragment;

    public ReserveEditCallback(int actionType, ReserveEditFragment f) {
        super(1);
        this.action = actionType;
        this.fragment = f;
    }

    @Override
    public final Object invoke(Object obj) {
        int actionType = this.action;
        Bundle input = (Bundle)obj;
        switch (actionType) {
            // Actions 0 and 4 both forward to the back-pressed callback, but 0 skips a null bundle
            // while 4 passes it on unchanged.
            case 0: {
                ReserveEditFragment f = fragment;
                if (input != null) {
                    f.getBackPressedCallback().invoke(input);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(input, "it");
                // A missing "num" reads as 0, which sets the duration to zero seconds.
                int selected = input.getInt("num", 0);
                ReserveEditFragment f = fragment;
                ReserveInfo reserveInfo = f.obj;
                if (reserveInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                reserveInfo.setDuration_sec(selected);
                f.updateDurationText();
                return Unit.INSTANCE;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(input, "it");
                int selected = input.getInt("num", 0);
                ReserveEditFragment f = fragment;
                ReserveInfo reserveInfo = f.obj;
                if (reserveInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                // The seconds are split into hour and minute, and leftover seconds are dropped:
                // 5430 gives 5430/3600 = 1 hour and (5430%3600)/60 = 1830/60 = 30 minutes.
                int num = selected / 3600;
                reserveInfo.setTimer_hour(num);
                ReserveInfo reserveInfo2 = f.obj;
                if (reserveInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                int num2 = (selected % 3600) / 60;
                reserveInfo2.setTimer_minute(num2);
                ReserveInfo reserveInfo3 = f.obj;
                if (reserveInfo3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                // obj.epg is set to null whenever the time changes here or the station changes
                // (action 7); the time-free options, the timer text and the next-run text are then
                // refreshed in that order.
                reserveInfo3.epg = null;
                f.updateTimeFreeOptions();
                f.updateTimerText();
                f.updateNextExecuteText();
                return Unit.INSTANCE;
            }
            case 3: {
                ReserveEditFragment f = fragment;
                if (input != null) {
                    String json = input.getString("json");
                    SearchParamManager.Companion.getClass();
                    // A null or unparsable JSON string falls back to a new SearchParam; what
                    // happens next depends only on its keyIndex.
                    AdapterItemBase resultParam = SearchParamStoreKt.parseSearchParam(json);
                    if (resultParam == null) {
                        resultParam = new SearchParam();
                    }
                    int resultKey = resultParam.keyIndex;
                    // A negative keyIndex skips the list update, the save and the row refresh
                    // altogether.
                    if (resultKey >= 0) {
                        if (resultKey >= 0) {
                            List list = SearchParamStoreKt.getList();
                            int size = list.size();
                            int i10 = 0;
                            outer_loop:
                            while (true) {
                                // The first stored parameter with the same keyIndex is replaced;
                                // if none matches, the list stays as it is but is still saved and
                                // the rows are still refreshed.
                                if (i10 >= size) break;
                                SearchParam sp = (SearchParam)list.get(i10);
                                if (sp.keyIndex == resultKey) {
                                    list.set(i10, resultParam);
                                    break outer_loop;
                                }
                                i10++;
                            }
                        }
                        SearchParamManager.Companion.getClass();
                        SearchParamStoreKt.saveAll();
                        f.updateSearchRows();
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                fragment.getBackPressedCallback().invoke(input);
                return Unit.INSTANCE;
            }
            case 5: {
                ReserveEditFragment f = fragment;
                if (input != null) {
                    String json2 = input.getString("json");
                    // A bundle without "json" leaves the recording settings unchanged.
                    if (json2 != null) {
                        ReserveInfo reserveInfo4 = f.obj;
                        if (reserveInfo4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("obj");
                            throw null;
                        }
                        ActionParam actionParam = reserveInfo4.actionParam;
                        SettingOutput.Companion.getClass();
                        SettingOutput result = SettingStore.parseSettings(json2);
                        actionParam.setSettingOutput(result);
                        f.updateRecordingOptions();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(input, "it");
                ReserveEditFragment f = fragment;
                ReserveInfo reserveInfo = f.obj;
                if (reserveInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                String value = input.getString("key_list");
                // A missing "key_list" is stored as an empty string rather than null.
                if (value == null) {
                    value = "";
                }
                reserveInfo.setConcatSearchCondition(value);
                f.updateSearchRows();
                return Unit.INSTANCE;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(input, "it");
                ReserveEditFragment f = fragment;
                ReserveInfo reserveInfo = f.obj;
                if (reserveInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                String resultTag = input.getString("tag");
                if (resultTag == null) {
                    resultTag = "";
                }
                reserveInfo.setStation_tag(resultTag);
                ReserveInfo reserveInfo3 = f.obj;
                if (reserveInfo3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                reserveInfo3.epg = null;
                f.updateTimeFreeOptions();
                ReserveInfo reserveInfo4 = f.obj;
                if (reserveInfo4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                String stationTag = reserveInfo4.getStation_tag();
                // The chosen station is also written to the "reserve_station" preference and saved
                // at once.
                Preferences settingsCache = AppSettings.getSaveData();
                settingsCache.setString("reserve_station", stationTag);
                settingsCache.save();
                f.updateStationName();
                return Unit.INSTANCE;
            }
            default: {
                // Any other action value requires a non-null bundle. The fragment's context is
                // passed to addReservation as is, and Fragment.getContext returns null when the
                // fragment is detached.
                Intrinsics.checkNotNullParameter(input, "bundle");
                ReserveEditFragment.Companion companion = ReserveEditFragment.Companion;
                Context context = fragment.getContext();
                companion.getClass();
                ReserveHelper.addReservation(context, input);
                return Unit.INSTANCE;
            }
        }
    }
}
