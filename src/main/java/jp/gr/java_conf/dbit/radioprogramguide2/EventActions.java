/*
 * Shows the details of one broadcast program and lets the user step to other stations, view the
 * programs before and after it, play the station live or in time-free mode, and start a keyword
 * search built from the program text. It runs in one of two modes. In "single" mode it shows one
 * event passed in as JSON, optionally with cover art from a URI. In list mode it holds a station
 * list, an index and a target time, and refreshView looks up the program covering that time in
 * EpgCache and fills in the current, previous and next events. updateButtons and bindEpgInfo then
 * write into the view binding, which onCreateView must create before either of them, or
 * refreshView, can run. Clicks, swipes and menu items are routed back into these methods.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.JstDate;
import app.radio.RefreshListener;

import app.ui2.ActionClickListener4;
import app.ui2.AppSettings;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.BundleActionHandler;
import app.ui2.EpgActions;
import app.ui2.EpgCache;
import app.ui2.EpgTemplateCoroutineKt;
import app.ui2.AppSettings;
import app.ui2.RadioGuideFactory;
import app.ui2.ReserveFragmentFactory;
import app.ui2.ResolveEpgPathKt;
import app.ui2.SwipeGestureListener;
import app.ui2.TouchBlocker;
import app.ui2.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.EpgTaskLocationCallback;

import colorpicker.TouchListener;

import app.audio.adts.LiveTaskUtil;
import app.audio.adts.RecentStations;

import app.audio.playback.ChapterMetadata;
import app.audio.playback.CheckedChangeAction;

import app.databinding.EpgDetailBinding;

import app.ui2.AppSettings;

import app.timefree.PlaybackCommands;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ImageData;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import jp.gr.java_conf.dbit.writer.SettingOutput;
import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;

/**
 * Fragment that holds the navigation state in mutable fields. Each of refreshView, updateButtons
 * and bindEpgInfo reads the shared fields and writes to binding.
 */
public final class EventActions extends BaseBackHandlerFragment implements RefreshListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    public static String TAG;
    public static String cachedTemplate;

    public static final EpgActions Companion = new EpgActions();

    /**
     * Set only in onCreateView. Every method that touches the UI dereferences it without a null
     * check, so none of them may run before the view exists.
     */
    public EpgDetailBinding binding;
    /**
     * Position in stationList, or in EpgFragment.stationList when stationList is null. nextPage
     * and prevPage keep it within 0..size-1.
     */
    public int selectedIndex;
    /**
     * Time of day used in list mode to choose which program to show. It comes from param_time,
     * even when each station's date comes from EpgFragment.stationList.
     */
    public JstDate targetTime;
    /**
     * Neighbours of currentEvent in the station's program list. They are null at either end of the
     * list and are set only by refreshView in list mode.
     */
    public EpgEventInfo prevEvent;
    public EpgEventInfo nextEvent;
    /**
     * Event whose buttons and actions are live. Single mode sets it from arguments, and list mode
     * replaces it on each refreshView.
     */
    public EpgEventInfo currentEvent;
    public String recordPath;
    /**
     * Cover art loaded from param_uri. When it is non-null, bindEpgInfo shows it instead of the
     * event's own cached image.
     */
    public Bitmap artwork;
    /**
     * When true, refreshView shows only currentEvent and hides all previous/next navigation.
     */
    public boolean singleMode;
    public String pendingText;
    /**
     * Parsed from param_search_param. Its ActionParam's SettingOutput, if any, is passed on by the
     * download and text menu actions.
     */
    public SearchParam searchParam;
    /**
     * Station tags supplied by the caller. When it is null, the list mode methods fall back to the
     * shared EpgFragment.stationList.
     */
    public String[] stationList;
    /**
     * Handler with code 0. It is returned as the default callback and passed when the reserve
     * dialog is opened from the menu.
     */
    public final BundleActionHandler callback = new BundleActionHandler(this, 0);

    public EventActions() {
        super(true);
    }

    public static void addKeywords(ArrayList titles, String input) {
        Pattern r = Pattern.compile("['\"]");
        Matcher matcher = r.matcher(input);
        input = matcher.replaceAll("");

        r = Pattern.compile("　");
        matcher = r.matcher(input);
        input = matcher.replaceAll(" ");

        // Trimming first stops leading or trailing whitespace from producing empty first or last
        // pieces in the split below.
        CharSequence trimmed = kotlin.text.StringsKt.trim(input).toString();
        r = Pattern.compile("\\s+");
        int start = 0;
        matcher = r.matcher(trimmed);
        List ary;
        // With no whitespace at all, the whole trimmed text is the single word.
        if (!matcher.find()) {
            ary = CollectionsKt.listOf(trimmed.toString());
        } else {
            ArrayList parts = new ArrayList<>(10);
            // Each piece is the text between the previous match end and the next match start. The
            // tail after the last match is added after the loop.
            do {
                parts.add(trimmed.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(trimmed.subSequence(start, trimmed.length()).toString());
            ary = parts;
        }

        if (!ary.isEmpty()) {
            titles.add(ary);
        }
    }

    /**
     * Builds a short label of the form "MM/DD(weekday) HH:MM ～ HH:MM (N分)". Minutes are rounded
     * up, so 90 seconds gives (90+59)/60 = 2 and 60 seconds gives 1. The end time is found by
     * adding durationSec to the start.
     */
    public static String formatTimeRange(EpgEventInfo info) {
        int duration = (info.durationSec + 59) / 60;
        JstDate prog = new JstDate(info.start_time);
        // Programs before 5:00 belong to the previous broadcast day
        if (prog.getRawHour() < 5) {
            prog.addDays(-1);
        }
        String dateStr = String.format("%02d/%02d(%s) %02d:%02d",
                prog.getMonth(), prog.getDayOfMonth(), JstDate.WEEKDAYS_JA[prog.getWeekdayIndex()],
                prog.getBusinessHour(), prog.getMinute());
        prog.addSeconds(info.durationSec);
        dateStr += String.format(" ～ %02d:%02d (%d分)",
                prog.getBusinessHour(), prog.getMinute(), duration);
        return dateStr;
    }

    /**
     * Treats the call as a back press. It always returns to the caller through goBack and reports
     * it as handled.
     */
    @Override
    public final boolean isCallbackEnabled() {
        goBack();
        return true;
    }

    @Override
    public final kotlin.jvm.functions.Function1 getDefaultCallback() {
        return callback;
    }

    /**
     * Reads the launch arguments. A param_mode other than "single", including the default "epg",
     * selects list mode. A new instance starts with singleMode false, so only the single branch
     * sets it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            artwork = null;
            if ("single".equals(args.getString("param_mode", "epg"))) {
                String json = args.getString("param_epg", null);
                // A missing param_epg yields an empty EpgEventInfo rather than null, so
                // currentEvent is non-null in single mode.
                currentEvent = (json != null) ? EpgEventInfo.fromJson(json) : new EpgEventInfo();
                singleMode = true;

                String uriStr = args.getString("param_uri", null);
                if (uriStr != null) {
                    Context context = getContext();
                    Uri uri = Uri.parse(uriStr);
                    // Cover art is loaded here, on the calling thread, before any view exists.
                    // bindEpgInfo picks it up later.
                    artwork = ChapterMetadata.loadCoverArt(context, uri);
                }
            } else {
                stationList = args.getStringArray("param_station_list");
                selectedIndex = args.getInt("param_index");
                targetTime = new JstDate(args.getString("param_time"));
            }

            // The search parameter is read in both modes. A missing key passes null to
            // parseSearchParam.
            String json = args.getString("param_search_param", null);
            searchParam = SearchParamStoreKt.parseSearchParam(json);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up each required child view in a fixed order and builds the binding only if all of
        // them are present. On the first missing view, control falls out of the nested checks with
        // id still holding that view's id, and the method throws with its resource name. After
        // binding is set, it wires the click listeners, restores the image toggle, configures the
        // WebView and fills the view through refreshView.
        View root = inflater.inflate(2131492975, container, false);
        // id is updated before each lookup so that the exception at the end names the view that
        // was missing.
        int id = 2131296424;
        Button btnTimefreeRecord = (Button) ViewBindings.findChildViewById(root, 2131296424);
        if (btnTimefreeRecord != null) {
            id = 2131296449;
            Button btnOnAir = (Button) ViewBindings.findChildViewById(root, 2131296449);
            if (btnOnAir != null) {
                id = 2131296456;
                Button btnDetailLink = (Button) ViewBindings.findChildViewById(root, 2131296456);
                if (btnDetailLink != null) {
                    id = 2131296459;
                    Button btnUpcoming = (Button) ViewBindings.findChildViewById(root, 2131296459);
                    if (btnUpcoming != null) {
                        id = 2131296491;
                        Button btnTimefreeDownload = (Button) ViewBindings.findChildViewById(root, 2131296491);
                        if (btnTimefreeDownload != null) {
                            id = 2131296493;
                            Button btnTimefree = (Button) ViewBindings.findChildViewById(root, 2131296493);
                            if (btnTimefree != null) {
                                id = 2131296538;
                                CheckBox checkEpgImage = (CheckBox) ViewBindings.findChildViewById(root, 2131296538);
                                if (checkEpgImage != null) {
                                    id = 2131296802;
                                    View btnBack = (ImageButton) ViewBindings.findChildViewById(root, 2131296802);
                                    if (btnBack != null) {
                                        id = 2131296806;
                                        ImageButton imageButtonAction = (ImageButton) ViewBindings.findChildViewById(root, 2131296806);
                                        if (imageButtonAction != null) {
                                            id = 2131296811;
                                            ImageButton btnNext = (ImageButton) ViewBindings.findChildViewById(root, 2131296811);
                                            if (btnNext != null) {
                                                id = 2131296816;
                                                ImageButton btnPrev = (ImageButton) ViewBindings.findChildViewById(root, 2131296816);
                                                if (btnPrev != null) {
                                                    id = 2131296826;
                                                    ImageView imgEpgImage = (ImageView) ViewBindings.findChildViewById(root, 2131296826);
                                                    if (imgEpgImage != null) {
                                                        id = 2131296880;
                                                        LinearLayout layoutEpgImage = (LinearLayout) ViewBindings.findChildViewById(root, 2131296880);
                                                        if (layoutEpgImage != null) {
                                                            id = 2131296917;
                                                            // These three layouts are only checked for presence
                                                            // and are not kept in the binding.
                                                            if ((LinearLayout) ViewBindings.findChildViewById(root, 2131296917) != null) {
                                                                id = 2131296909;
                                                                if ((LinearLayout) ViewBindings.findChildViewById(root, 2131296909) != null) {
                                                                    id = 2131296910;
                                                                    if ((LinearLayout) ViewBindings.findChildViewById(root, 2131296910) != null) {
                                                                        id = 2131297374;
                                                                        TextView tvNextTimeRange = (TextView) ViewBindings.findChildViewById(root, 2131297374);
                                                                        if (tvNextTimeRange != null) {
                                                                            id = 2131297375;
                                                                            TextView tvNextSubtitle = (TextView) ViewBindings.findChildViewById(root, 2131297375);
                                                                            if (tvNextSubtitle != null) {
                                                                                id = 2131297381;
                                                                                TextView tvPrevTimeRange = (TextView) ViewBindings.findChildViewById(root, 2131297381);
                                                                                if (tvPrevTimeRange != null) {
                                                                                    id = 2131297382;
                                                                                    TextView tvPrevSubtitle = (TextView) ViewBindings.findChildViewById(root, 2131297382);
                                                                                    if (tvPrevSubtitle != null) {
                                                                                        id = 2131297402;
                                                                                        TextView tvProgramTimeRange = (TextView) ViewBindings.findChildViewById(root, 2131297402);
                                                                                        if (tvProgramTimeRange != null) {
                                                                                            id = 2131297403;
                                                                                            TextView tvProgramTitle = (TextView) ViewBindings.findChildViewById(root, 2131297403);
                                                                                            if (tvProgramTitle != null) {
                                                                                                id = 2131297406;
                                                                                                TextView tvProgramStation = (TextView) ViewBindings.findChildViewById(root, 2131297406);
                                                                                                if (tvProgramStation != null) {
                                                                                                    id = 2131297478;
                                                                                                    LinearLayout layoutEpgPrev = (LinearLayout) ViewBindings.findChildViewById(root, 2131297478);
                                                                                                    if (layoutEpgPrev != null) {
                                                                                                        id = 2131297481;
                                                                                                        LinearLayout layoutEpgNext = (LinearLayout) ViewBindings.findChildViewById(root, 2131297481);
                                                                                                        if (layoutEpgNext != null) {
                                                                                                            id = 2131297490;
                                                                                                            WebView webView = (WebView) ViewBindings.findChildViewById(root, 2131297490);
                                                                                                            if (webView != null) {
                                                                                                                // Reached only when every lookup above succeeded, so
                                                                                                                // none of the binding's view fields are null.
                                                                                                                EpgDetailBinding newBinding = new EpgDetailBinding();
                                                                                                                newBinding.root = (FrameLayout) root;
                                                                                                                newBinding.btnTimefreeRecord = btnTimefreeRecord;
                                                                                                                newBinding.btnOnAir = btnOnAir;
                                                                                                                newBinding.btnDetailLink = btnDetailLink;
                                                                                                                newBinding.btnUpcoming = btnUpcoming;
                                                                                                                newBinding.btnTimefreeDownload = btnTimefreeDownload;
                                                                                                                newBinding.btnTimefree = btnTimefree;
                                                                                                                newBinding.checkEpgImage = checkEpgImage;
                                                                                                                newBinding.imageButtonAction = imageButtonAction;
                                                                                                                newBinding.btnNext = btnNext;
                                                                                                                newBinding.btnPrev = btnPrev;
                                                                                                                newBinding.imgEpgImage = imgEpgImage;
                                                                                                                newBinding.layoutEpgImage = layoutEpgImage;
                                                                                                                newBinding.tvNextTimeRange = tvNextTimeRange;
                                                                                                                newBinding.tvNextSubtitle = tvNextSubtitle;
                                                                                                                newBinding.tvPrevTimeRange = tvPrevTimeRange;
                                                                                                                newBinding.tvPrevSubtitle = tvPrevSubtitle;
                                                                                                                newBinding.tvProgramTimeRange = tvProgramTimeRange;
                                                                                                                newBinding.tvProgramTitle = tvProgramTitle;
                                                                                                                newBinding.tvProgramStation = tvProgramStation;
                                                                                                                newBinding.layoutEpgPrev = layoutEpgPrev;
                                                                                                                newBinding.layoutEpgNext = layoutEpgNext;
                                                                                                                newBinding.webviewDetail = webView;
                                                                                                                binding = newBinding;
                                                                                                                // Each listener carries a distinct integer code that
                                                                                                                // tells ActionClickListener4 which action of this
                                                                                                                // fragment to run. Changing a code changes what the
                                                                                                                // click does.
                                                                                                                btnBack.setOnClickListener(new ActionClickListener4(this, 0));
                                                                                                                binding.layoutEpgNext.setOnClickListener(new ActionClickListener4(this, 7));
                                                                                                                binding.layoutEpgPrev.setOnClickListener(new ActionClickListener4(this, 8));
                                                                                                                binding.btnPrev.setOnClickListener(new ActionClickListener4(this, 9));
                                                                                                                binding.btnNext.setOnClickListener(new ActionClickListener4(this, 10));
                                                                                                                binding.btnOnAir.setOnClickListener(new ActionClickListener4(this, 11));
                                                                                                                binding.btnTimefree.setOnClickListener(new ActionClickListener4(this, 1));
                                                                                                                binding.btnTimefreeDownload.setOnClickListener(new ActionClickListener4(this, 2));
                                                                                                                binding.btnTimefreeRecord.setOnClickListener(new ActionClickListener4(this, 3));
                                                                                                                binding.btnUpcoming.setOnClickListener(new ActionClickListener4(this, 4));
                                                                                                                binding.imageButtonAction.setOnClickListener(new ActionClickListener4(this, 5));

                                                                                                                CheckedChangeAction listener = new CheckedChangeAction(2, this);
                                                                                                                // The listener is attached before setChecked, so
                                                                                                                // restoring a checked state that differs from the
                                                                                                                // layout default also fires it.
                                                                                                                binding.checkEpgImage.setOnCheckedChangeListener(listener);
                                                                                                                boolean isChecked = AppSettings.getSaveData().getBoolean("detail_image");
                                                                                                                binding.checkEpgImage.setChecked(isChecked);
                                                                                                                // The image area is shown or hidden to match the
                                                                                                                // saved "detail_image" flag read just above.
                                                                                                                binding.layoutEpgImage.setVisibility(ViewUtils.visibilityOf(isChecked));

                                                                                                                binding.tvProgramTitle.setOnClickListener(new ActionClickListener4(this, 6));

                                                                                                                binding.root.setOnTouchListener(new TouchBlocker());

                                                                                                                WebView webviewDetail = binding.webviewDetail;
                                                                                                                // The detail page is rendered with scripts off, a
                                                                                                                // transparent background (color 0) and a software
                                                                                                                // layer type (1).
                                                                                                                webviewDetail.getSettings().setJavaScriptEnabled(false);
                                                                                                                webviewDetail.setBackgroundColor(0);
                                                                                                                webviewDetail.setLayerType(1, null);
                                                                                                                Context ctx = getContext();
                                                                                                                if (ctx != null) {
                                                                                                                    // Settings setup runs only while a Context is
                                                                                                                    // attached.
                                                                                                                    AppSettings.setup(ctx);
                                                                                                                }

                                                                                                                // Must come after binding is assigned, because
                                                                                                                // refreshView and its callees write into binding.
                                                                                                                refreshView();
                                                                                                                Context context1 = getContext();
                                                                                                                GestureDetector detector = new GestureDetector(context1, new SwipeGestureListener(this));
                                                                                                                // Touches on the image area are fed to a
                                                                                                                // GestureDetector driven by SwipeGestureListener,
                                                                                                                // which receives this fragment.
                                                                                                                binding.layoutEpgImage.setOnTouchListener(new TouchListener(2, detector));

                                                                                                                FrameLayout rootView = binding.root;
                                                                                                                return rootView;
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = root.getResources().getResourceName(id);
        // Thrown only when a lookup above returned null. The message names the resource of the
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void initLayout() {
        // Handled the same way as a back press.
        goBack();
    }

    /**
     * Logs whether the fragment is still added or detached, then hands an empty result Bundle back
     * through returnResult with true.
     */
    public final void goBack() {
        ViewUtils.logMessage("back isAdded=" + this.isAdded() + " isDetached=" + this.isDetached());
        Bundle result = new Bundle();
        returnResult(true, result);
    }

    /**
     * Shows each action button only when it applies to currentEvent. On-air, time-free and
     * upcoming visibility come straight from EpgActions checks. Download and record also need
     * their AppSettings flags together with isRecentTimefree. It must run after currentEvent is
     * updated, because it reads only that field.
     */
    public final void updateButtons() {
        binding.btnOnAir.setVisibility(ViewUtils.visibilityOf(EpgActions.isOnAir(currentEvent)));
        binding.btnTimefree.setVisibility(ViewUtils.visibilityOf(EpgActions.isWithinTimefreeDays(currentEvent)));
        binding.btnUpcoming.setVisibility(ViewUtils.visibilityOf(EpgActions.isUpcoming(currentEvent)));

        boolean showDownload = AppSettings.timefreeDownloadEnabled && EpgActions.isRecentTimefree(currentEvent);
        binding.btnTimefreeDownload.setVisibility(ViewUtils.visibilityOf(showDownload));

        boolean showRecord = AppSettings.timefreeRecordEnabled && EpgActions.isRecentTimefree(currentEvent);
        binding.btnTimefreeRecord.setVisibility(ViewUtils.visibilityOf(showRecord));

        // The old detail link handler is removed before the ResolveEpgPath job starts. That job
        // runs on Dispatchers.Default in a new CoroutineScope and receives this fragment.
        binding.btnDetailLink.setOnClickListener(null);
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> ResolveEpgPathKt.ResolveEpgPath(this, c));
    }

    /**
     * Starts live playback of currentEvent's station. Nothing happens if there is no event or it
     * has no service_tag. In list mode, the isRadiko path is chosen if any station in the list
     * reports isRadiko(). Example: for ["A","B"] where only B does, the location check path is
     * taken. In single mode, only the event's own station decides.
     */
    public final void playStation() {
        EpgEventInfo info = this.currentEvent;
        if (info != null) {
            String tag = info.service_tag;
            if (tag != null) {
                // Holds the station array for the lambda below. It stays null in single mode, so
                // startLiveTask gets null stations then.
                kotlin.jvm.internal.Ref.ObjectRef stationsRef = new kotlin.jvm.internal.Ref.ObjectRef();
                boolean isRadiko = true;

                if (!this.singleMode) {
                    ArrayList stations = new ArrayList<>();
                    String[] list = this.stationList;
                    if (list != null) {
                        isRadiko = false;
                        for (String station : list) {
                            stations.add(station);
                            if (!isRadiko && RadioStationInfo.getStationInfo(station).isRadiko()) {
                                isRadiko = true;
                            }
                        }
                    } else {
                        isRadiko = false;
                        // Without a caller-supplied list, station names come from the shared
                        // EpgFragment.stationList.
                        for (ProgramDateKey key : (List<ProgramDateKey>) EpgFragment.stationList) {
                            stations.add(key.name);
                            if (!isRadiko && RadioStationInfo.getStationInfo(key.name).isRadiko()) {
                                isRadiko = true;
                            }
                        }
                    }
                    stationsRef.element = stations.toArray(new String[0]);
                } else if (!RadioStationInfo.getStationInfo(tag).isRadiko()) {
                    isRadiko = false;
                }

                // Stations for which isRadiko() is false start immediately, with no settings or
                // location step.
                if (!isRadiko) {
                    Context context = getContext();
                    String[] stations = (String[]) stationsRef.element;
                    LiveTaskUtil.startLiveTask(context, tag, stations, null);
                    return;
                }

                // A negative judgment_type setting gates playback. If isActionTimeExpired() is
                // false nothing happens. Otherwise the RadioGuideFactory dialog opens with handler
                // code 1 and playback does not start here.
                if (AppSettings.getSaveData().getInt("judgment_type") < 0) {
                    if (!this.isActionTimeExpired()) {
                        return;
                    }
                    replaceDialogWithCallback(RadioGuideFactory.createFragment(), new BundleActionHandler(this, 1));
                    return;
                }
                // Otherwise playback starts only if the location callback receives Boolean.TRUE.
                // Any other value, including null, does nothing.
                checkLocationPermissionAndFetch(ok -> { if (Boolean.TRUE.equals(ok)) LiveTaskUtil.startLiveTask(getContext(), tag, (String[]) stationsRef.element, null); }, false, false);
            }
        }
    }

    /**
     * Moves to the next station and wraps past the end. Example: with size 3 and index 2,
     * (2+3+1)%3 = 0. Lists of zero or one station leave the index unchanged.
     */
    public final void nextPage() {
        String[] stations = this.stationList;
        int size;
        if (stations != null) {
            size = stations.length;
        } else {
            size = EpgFragment.stationList.size();
        }

        if (size <= 1) {
            return;
        }

        // Adding size keeps the left operand non-negative, which matches the form used in
        // prevPage.
        this.selectedIndex = (this.selectedIndex + size + 1) % size;
        this.refreshView();
    }

    /**
     * Moves to the previous station and wraps before the start. Example: with size 3 and index 0,
     * (0+3-1)%3 = 2. Without the +size, the result would be -1 % 3 = -1, which is an invalid
     * index.
     */
    public final void prevPage() {
        String[] stations = this.stationList;
        int size;
        if (stations != null) {
            size = stations.length;
        } else {
            size = EpgFragment.stationList.size();
        }

        if (size <= 1) {
            return;
        }

        this.selectedIndex = (this.selectedIndex + size - 1) % size;
        this.refreshView();
    }

    /**
     * Redraws the view from the current state. Single mode shows only currentEvent and hides
     * navigation. List mode picks a station and date, loads that station's programs from EpgCache
     * on the calling thread, and selects the first program that has not ended by targetTime. If
     * the index is out of range, no programs load, or no program ends after the target, the method
     * returns and the view keeps whatever it showed before.
     */
    public final void refreshView() {
        if (this.singleMode) {
            bindEpgInfo(this.currentEvent);
            updateButtons();
            binding.layoutEpgNext.setVisibility(View.GONE);
            binding.layoutEpgPrev.setVisibility(View.GONE);
            binding.btnPrev.setVisibility(View.GONE);
            binding.btnNext.setVisibility(View.GONE);
            return;
        }

        kotlin.Pair selected;
        String[] stations = this.stationList;
        if (stations != null) {
            // Guards against an index left over from a longer list. Nothing is redrawn in that
            // case.
            if (this.selectedIndex >= stations.length) {
                return;
            }
            String station = stations[this.selectedIndex];
            selected = new kotlin.Pair(station, this.targetTime);
        } else {
            if (this.selectedIndex >= EpgFragment.stationList.size()) {
                return;
            }
            String station = ((ProgramDateKey) EpgFragment.stationList.get(this.selectedIndex)).name;
            JstDate time = ((ProgramDateKey) EpgFragment.stationList.get(this.selectedIndex)).date;
            selected = new kotlin.Pair(station, time);
        }

        String station = (String) selected.getFirst();
        JstDate date = (JstDate) selected.getSecond();
        List programs = EpgCache.loadProgramsSynchronized(station, date);
        if (programs == null) {
            return;
        }

        // Seconds from 5:00, the start of the broadcast day
        JstDate target = this.targetTime;
        int targetSec = (target.getBusinessHour() - 5) * 3600
                + target.getMinute() * 60
                + target.getSecond();

        Integer index = null;
        int size = programs.size();
        for (int i = 0; i < size; i++) {
            EpgEventInfo event = (EpgEventInfo) programs.get(i);
            JstDate start = new JstDate(event.start_time);
            int startSec = (start.getBusinessHour() - 5) * 3600
                    + start.getMinute() * 60
                    + start.getSecond();
            // The first program whose end time in seconds from 5:00 is past the target wins, so a
            // program ending exactly at the target is skipped. Example: one starting at 6:00
            // (3600) lasting 5400 s ends at 9000 and is skipped for a 7:30 target.
            if (startSec + event.durationSec > targetSec) {
                index = i;
                break;
            }
        }

        if (index != null) {
            int idx = index;
            // bindEpgInfo uses only its argument and artwork, so it may run before currentEvent is
            // replaced. updateButtons below must run after the replacement.
            this.bindEpgInfo((EpgEventInfo) programs.get(idx));
            this.currentEvent = (EpgEventInfo) programs.get(idx);
            this.prevEvent = idx > 0 ? (EpgEventInfo) programs.get(idx - 1) : null;
            this.nextEvent = idx < programs.size() - 1 ? (EpgEventInfo) programs.get(idx + 1) : null;

            EpgEventInfo prev = this.prevEvent;
            String prevTitle;
            // A missing neighbour or a neighbour with no title shows an empty subtitle.
            if (prev == null || (prevTitle = prev.title_text) == null) {
                prevTitle = "";
            }
            binding.tvPrevSubtitle.setText(prevTitle);
            binding.tvPrevTimeRange.setText(prev == null ? "" : formatTimeRange(prev));

            EpgEventInfo next = this.nextEvent;
            String nextTitle;
            if (next == null || (nextTitle = next.title_text) == null) {
                nextTitle = "";
            }
            binding.tvNextSubtitle.setText(nextTitle);
            binding.tvNextTimeRange.setText(next != null ? formatTimeRange(next) : "");
            this.updateButtons();
        }
    }

    /**
     * Fills the main program area from epg and ignores a null argument. The time range uses the
     * same rounding and before-5:00 day shift as formatTimeRange, with the year and seconds added.
     * The detail template is built by a background job. The image is taken from artwork, or else
     * from the RecentStations cache. On a cache miss the image is cleared and a fetch is
     * requested, and refresh() redraws once that image is cached.
     */
    public final void bindEpgInfo(EpgEventInfo epg) {
        if (epg != null) {
            binding.tvProgramTitle.setText(epg.title_text);
            int duration = (epg.durationSec + 59) / 60;
            JstDate prog = new JstDate(epg.start_time);
            // Programs before 5:00 belong to the previous broadcast day
            if (prog.getRawHour() < 5) {
                prog.addDays(-1);
            }

            String dateStr = String.format("%d/%02d/%02d(%s) %02d:%02d:%02d",
                    prog.getYear(), prog.getMonth(), prog.getDayOfMonth(), JstDate.WEEKDAYS_JA[prog.getWeekdayIndex()],
                    prog.getBusinessHour(), prog.getMinute(), prog.getSecond());
            prog.addSeconds(epg.durationSec);
            dateStr += String.format(" ～ %02d:%02d:%02d (%d分)",
                    prog.getBusinessHour(), prog.getMinute(), prog.getSecond(), duration);
            binding.tvProgramTimeRange.setText(dateStr);
            binding.tvProgramStation.setText(epg.service_name);
            // EpgTemplateCoroutine runs on Dispatchers.Default in a new scope and receives this
            // fragment and the event.
            kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> EpgTemplateCoroutineKt.EpgTemplateCoroutine(this, epg, c));
            if (this.artwork != null) {
                Bitmap bitmap = this.artwork;
                binding.imgEpgImage.setImageBitmap(bitmap);
            } else {
                ImageData imgData = RecentStations.getCached(epg.image);
                Bitmap bitmap = null;
                if (imgData != null) {
                    bitmap = imgData.getBitmap();
                }

                if (bitmap != null) {
                    binding.imgEpgImage.setImageBitmap(bitmap);
                } else {
                    binding.imgEpgImage.setImageBitmap(null);
                    // Called when the cache holds no bitmap for epg.image. refresh() later
                    // rechecks the same cache.
                    RecentStations.fetchStation(epg.image);
                }
            }
        }
    }

    /**
     * Opens currentEvent through its station. For a station whose isRadiko() is true and whose
     * service_area is not 48, it uses the same judgment_type gate as playStation (with handler
     * code 1 there, here code 2), or otherwise a location check with callback code 6. Every other
     * station goes straight to PlaybackCommands.startEpgTask.
     */
    public final void openRadioStation() {
        EpgEventInfo info = this.currentEvent;
        if (info == null) {
            return;
        }

        if (RadioStationInfo.getStationInfo(info.service_tag).isRadiko() && info.service_area != 48) {
            if (AppSettings.getSaveData().getInt("judgment_type") < 0) {
                if (!this.isActionTimeExpired()) {
                    return;
                }
                replaceDialogWithCallback(RadioGuideFactory.createFragment(), new BundleActionHandler(this, 2));
                return;
            }
            EpgTaskLocationCallback setup = new EpgTaskLocationCallback(this, 6, info);
            checkLocationPermissionAndFetch(setup, false, false);
        } else {
            Context context = getContext();
            PlaybackCommands.startEpgTask(context, info, null);
        }
    }

    /**
     * Re-reads mode arguments for an existing view and redraws, so binding must already exist.
     * Unlike onCreate, it clears singleMode in list mode. It does not re-read param_search_param,
     * so searchParam keeps its earlier value.
     */
    public final void loadArguments(Bundle args) {
        artwork = null;
        if ("single".equals(args.getString("param_mode", "epg"))) {
            String json = args.getString("param_epg", null);
            currentEvent = (json != null) ? EpgEventInfo.fromJson(json) : new EpgEventInfo();
            singleMode = true;

            String uriStr = args.getString("param_uri", null);
            if (uriStr != null) {
                Context context = getContext();
                Uri uri = Uri.parse(uriStr);
                artwork = ChapterMetadata.loadCoverArt(context, uri);
            }
        } else {
            stationList = args.getStringArray("param_station_list");
            selectedIndex = args.getInt("param_index");
            targetTime = new JstDate(args.getString("param_time"));
            singleMode = false;
        }

        refreshView();
    }

    @Override
    public final void refresh() {
        EpgEventInfo info = currentEvent;
        String image = info != null ? info.image : null;
        if (RecentStations.getCached(image) != null) {
            this.refreshView();
        }
    }

    /**
     * Dispatches a popup menu item by its id. It returns true for every id it recognises, even
     * when a branch does nothing because a context, event or setting is missing. It returns false
     * for any other id. The download and text branches pass the SettingOutput from searchParam's
     * ActionParam when both exist, and null otherwise.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        SettingOutput output = null;
        Integer id = null;
        if (item != null) {
            id = item.getItemId();
        }

        // This branch and the add_schedule_from_timefree branch make the same downloadTimefree
        // call.
        if (id != null && id.intValue() == R.id.live_dl_with_schedule) {
            Context context = getContext();
            EpgEventInfo info = this.currentEvent;
            SearchParam param = this.searchParam;
            if (param != null) {
                ActionParam actionParam = param.getActionParam();
                if (actionParam != null) {
                    output = actionParam.getSettingOutput();
                }
            }
            EpgActions.downloadTimefree(context, info, output);
        } else if (id != null && id.intValue() == R.id.timefree_play_with_schedule) {
            Context context = getContext();
            EpgEventInfo info = this.currentEvent;
            // Runs only when the tfPlayerEnabled setting is on. The intent from
            // createRadioEpgIntent is aimed at an explicit activity class, so no chooser is
            // involved.
            if (info != null && context != null && AppSettings.tfPlayerEnabled) {
                Intent intent = AppSettings.createRadioEpgIntent(info);
                intent.setClassName("jp.gr.java_conf.dbit.tfplayer", "jp.gr.java_conf.dbit.tfplayer.MainActivity");
                context.startActivity(intent);
            }
        } else if (id != null && id.intValue() == 2131297052) {
            Context context = getContext();
            EpgEventInfo info = this.currentEvent;
            if (info != null && context != null && AppSettings.externalPlayerEnabled) {
                context.startActivity(AppSettings.createRadioEpgIntent(info));
            }
        } else if (id != null && id.intValue() == 2131297051) {
            Context context = getContext();
            EpgEventInfo info = this.currentEvent;
            SearchParam param = this.searchParam;
            if (param != null) {
                ActionParam actionParam = param.getActionParam();
                if (actionParam != null) {
                    output = actionParam.getSettingOutput();
                }
            }
            // The toast appears only when formatEventText returns non-empty text.
            if (context != null && info != null) {
                String text = AppSettings.formatEventText(context, info, output);
                if (text != null && text.length() != 0) {
                    ViewUtils.showToast(context, text);
                }
            }
        } else if (id != null && id.intValue() == R.id.add_schedule_from_timefree) {
            Context context = getContext();
            EpgEventInfo info = this.currentEvent;
            SearchParam param = this.searchParam;
            if (param != null) {
                ActionParam actionParam = param.getActionParam();
                if (actionParam != null) {
                    output = actionParam.getSettingOutput();
                }
            }
            EpgActions.downloadTimefree(context, info, output);
        } else if (id != null && id.intValue() == 2131296332) {
            EpgActions.resetEpgState(this.currentEvent);
            // Both the reset and clear branches follow their EpgActions call with the same
            // requestCommand(null, 4000, null).
            requestCommand(null, 4000, null);
        } else if (id != null && id.intValue() == 2131296333) {
            EpgActions.clearEpgCache(this.currentEvent);
            requestCommand(null, 4000, null);
        } else if (id != null && id.intValue() == 2131296631) {
            if (!this.isActionTimeExpired()) {
                return true;
            }

            EpgEventInfo item1 = currentEvent;
            if (item1 == null) {
                return true;
            }

            ArrayList titles = new ArrayList<>();
            addKeywords(titles, item1.title_text);
            String explain = item1.explan_text;
            // Markup tags become spaces, and separator characters such as slashes, commas,
            // full-width spaces and bullets also become spaces.
            Pattern r = Pattern.compile("<.+?>");
            Matcher m = r.matcher(explain);
            explain = m.replaceAll(" ");
            r = Pattern.compile("[　／/,、，…◆・]");
            m = r.matcher(explain);
            explain = m.replaceAll(" ");
            // All opening bracket forms become "（" and closing forms become "）", so one bracket
            // pattern finds every kind. ASCII colons become "：" for the prefix stripping later.
            r = Pattern.compile("[(\\[「【［≪]");
            m = r.matcher(explain);
            explain = m.replaceAll("（");
            r = Pattern.compile("[)\\]」】］≫]");
            m = r.matcher(explain);
            explain = m.replaceAll("）");
            r = Pattern.compile("[:]");
            m = r.matcher(explain);
            CharSequence sequence = m.replaceAll("：");
            ArrayList extTitles = new ArrayList<>();
            Pattern bracket = Pattern.compile("（(.+?)）");

            // Pull out bracketed phrases one by one, then split the rest into words
            while (true) {
                // Each pass finds the first remaining "（…）". When none is left, or the match has
                // no captured group, the text is split and the search is built.
                Matcher matcher = bracket.matcher(sequence);
                kotlin.text.MatchResult groups;
                if (!matcher.find(0)) {
                    groups = null;
                } else {
                    groups = new kotlin.text.Regex(bracket.pattern()).find(sequence, 0);
                }
                if (groups == null || groups.getGroupValues().size() < 2) {
                    Pattern space = Pattern.compile("\\s+");
                    int start = 0;
                    Matcher spaceMatcher = space.matcher(sequence);
                    List words;
                    if (!spaceMatcher.find()) {
                        words = CollectionsKt.listOf(sequence.toString());
                    } else {
                        ArrayList parts = new ArrayList<>(10);
                        do {
                            parts.add(sequence.subSequence(start, spaceMatcher.start()).toString());
                            start = spaceMatcher.end();
                        } while (spaceMatcher.find());
                        parts.add(sequence.subSequence(start, sequence.length()).toString());
                        words = parts;
                    }

                    for (String word : (List<String>) words) {
                        // ".+：" is greedy, so everything up to the last "：" in a word is removed.
                        // Example: "ゲスト：A" becomes "A".
                        r = Pattern.compile(".+：");
                        String keyword = r.matcher(word).replaceAll("");
                        addKeywords(titles, keyword);
                    }

                    // Bracketed phrases are added after the plain words, so they come last in the
                    // keyword.
                    for (String word : (ArrayList<String>) extTitles) {
                        r = Pattern.compile(".+：");
                        String keyword = r.matcher(word).replaceAll("");
                        addKeywords(titles, keyword);
                    }

                    ArrayList joined = new ArrayList<>();
                    for (List group : (ArrayList<List>) titles) {
                        joined.add(CollectionsKt.joinToString(group, "&", "", "", -1, "...", null));
                    }

                    SearchParam searchParam = new SearchParam();
                    // Searches the event's station in both the title and performer fields. The
                    // parameters are serialised to JSON and passed with -1 to the reserve dialog,
                    // whose result goes to callback.
                    searchParam.Keyword = CollectionsKt.joinToString(joined, " ", "", "", -1, "...", null);
                    searchParam.Station = item1.service_tag;
                    searchParam.SearchTitle = true;
                    searchParam.SearchPfm = true;
                    String json = SearchParamStoreKt.toJson2(searchParam);
                    replaceDialogWithCallback(ReserveFragmentFactory.newInstance(-1, json), callback);
                    return true;
                }

                // Keeps the text inside the brackets as a separate phrase.
                extTitles.add(groups.getGroupValues().get(1));
                // Replaces only the bracket just read, so the next pass finds the following one.
                // Without this step the same match would repeat forever.
                sequence = bracket.matcher(sequence).replaceFirst(" ");
            }
        } else {
            // Unrecognised items are reported as not handled, so other menu handlers can process
            // them.
            return false;
        }
        return true;
    }
}
