/*
 * Handles clicks on the program-list action buttons of a ProgramListFragment. The type fixed at
 * construction picks one action for each listener instance. Cases 0 to 4 stop pending tasks and
 * finish, clear the checks, start recording, launch an export job, or start downloads for the
 * checked events. Any other type opens an overflow popup menu, and items are removed from it
 * according to past mode and two settings flags. Every branch works directly on the fragment's own
 * fields and methods.
 */
package app.ui2;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 4 select a fixed action, and every other value falls through to the popup-menu
     * branch.
     */
    public final int type;
    public final ProgramListFragment fragment;

    public ActionClickListener(ProgramListFragment programListFragment, int type) {
        this.type = type;
        this.fragment = programListFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        ProgramListFragment programListFragment = this.fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                AsyncTask asyncTask = programListFragment.loadTask;
                // A task is cancelled only when it is both present and flagged running.
                // cancel(true) may interrupt its worker, and the fragment's reference and running
                // flag are then reset together.
                if (asyncTask != null && programListFragment.loadTaskRunning) {
                    asyncTask.cancel(true);
                    programListFragment.loadTask = null;
                    programListFragment.loadTaskRunning = false;
                }
                AsyncTask asyncTask2 = programListFragment.searchTask;
                // The search task is cancelled only while it is flagged running.
                if (asyncTask2 != null && programListFragment.searchTaskRunning) {
                    asyncTask2.cancel(true);
                }
                programListFragment.finishWithResult(true, null);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                programListFragment.uncheckAll();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                programListFragment.startRecording(true, programListFragment.getSelectedEvents());
                return;
            case 3:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                // The selected list is read at click time, before launching. The export job then
                // runs on the Default dispatcher, off the main thread. Nothing happens when the
                // fragment has no Context.
                List selectedEvents = programListFragment.getSelectedEvents();
                Context context = programListFragment.getContext();
                if (context != null) {
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> TfdlExportJobKt.runTfdlExportJob(selectedEvents, programListFragment, context, true, c));
                    return;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                List selectedEvents2 = programListFragment.getSelectedEvents();
                // Exactly one checked event goes to the single-entry timefree download. Any other
                // count, including zero, goes through the concatenation request below.
                if (selectedEvents2.size() == 1) {
                    programListFragment.downloadTimefreeEntries(true, selectedEvents2);
                } else {
                    Context context2 = programListFragment.getContext();
                    if (context2 != null) {
                        try {
                            AppSettings.Companion.getClass();
                            // The download type comes from saved settings, and the output settings
                            // come from the fragment's search parameters. A non-null message from
                            // the request is shown as a toast.
                            String downloadType = AppSettings.getSaveData().getString("LiveDLTimefreeDownloadType");
                            SearchParam searchParam = programListFragment.searchParam;
                            if (searchParam != null) {
                                String message = AppSettings.requestLiveDlConcat(context2, selectedEvents2, searchParam.getActionParam().getSettingOutput(), downloadType);
                                if (message != null) {
                                    programListFragment.showToast(message);
                                }
                            } else {
                                // A missing searchParam throws here. Like any exception in this
                                // block, it is caught and dropped, so the registration and
                                // unchecking below still run.
                                Intrinsics.throwUninitializedPropertyAccessException("obj");
                                throw null;
                            }
                        } catch (Exception e) {
                        }
                        programListFragment.registerDownloadEntries(selectedEvents2);
                        programListFragment.uncheckAll();
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(programListFragment, "this$0");
                // The popup menu anchors to the clicked view, so a null view throws here.
                Intrinsics.checkNotNull(view);
                Context context3 = programListFragment.getContext();
                if (context3 != null) {
                    PopupMenu popupMenu = new PopupMenu(context3, view);
                    popupMenu.getMenuInflater().inflate(R.menu.list2_more_default, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(programListFragment, 2));
                    Menu menu = popupMenu.getMenu();
                    // Outside past mode, the auto-repeat, multi timefree download and other-date
                    // uncheck items are all removed. In past mode, auto-repeat stays, multi
                    // timefree download stays only when AppSettings.flagL is set, and other-date
                    // uncheck stays only when AppSettings.flagQ is set.
                    if (!programListFragment.pastModeLoaded) {
                        menu.removeItem(R.id.menu_proglist_list_auto_repeat);
                    }
                    if (programListFragment.pastModeLoaded) {
                        AppSettings.Companion.getClass();
                        if (!AppSettings.flagL) {
                            menu.removeItem(R.id.menu_proglist_tfdl_multi);
                        }
                    } else {
                        menu.removeItem(R.id.menu_proglist_tfdl_multi);
                    }
                    if (programListFragment.pastModeLoaded) {
                        AppSettings.Companion.getClass();
                        if (!AppSettings.flagQ) {
                            menu.removeItem(R.id.menu_proglist_unchecks_other_dates);
                        }
                    } else {
                        menu.removeItem(R.id.menu_proglist_unchecks_other_dates);
                    }
                    popupMenu.show();
                    return;
                }
                return;
        }
    }
}
