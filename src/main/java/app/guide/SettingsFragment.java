/*
 * A settings screen fragment. When its view is built it loads stored preferences into radio groups
 * and checkboxes, and when the view is torn down it writes changed values back, raising
 * loggingEnabled when theme, activity type or toolbar placement changed. Buttons route clicks
 * through MenuClickListener by an integer kind, and document pickers hand their result to
 * ImportExportHandler. exportSettings gathers every settings store into one ExportStruct written
 * as JSON; importSettings reads that JSON back, checks its name and version, and replaces each
 * store before rebuilding reservation alarms. Toasts share one field, so each new message cancels
 * the previous one.
 */
package app.guide;

import app.compat.OverlayLauncher;
import app.databinding.SettingsBinding;
import app.radio.Preferences;
import app.ui2.EpgCache;
import app.ui2.AppSettings;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.ExportStruct;
import jp.gr.java_conf.dbit.struct.ProgramColorInfoManager;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.ScaleTableManager;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.StationOrderManager;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.writer.SettingOutput;

import kotlin.text.StringsKt;

public class SettingsFragment extends LoggingFragment {

    public static final SettingsFragmentCompanion Companion = new SettingsFragmentCompanion();

    /**
     * Written into every export, and an import is accepted only when its name equals this exactly
     * and its version equals exportVersion ("1").
     */
    public final String exportName = "RadioProgramGuide2";
    public final String exportVersion = "1";
    public final String binaryMimeType = "application/octet-stream";
    public final String sqliteMimeType = "application/vnd.sqlite3";

    /**
     * Kept so showToast can cancel the toast still on screen before showing the next one, instead
     * of letting messages queue up.
     */
    public Toast toast;
    /**
     * Position in themeButtonIds as loaded in onCreateView, or -1 when the stored value was out of
     * range; onViewDestroyed compares the checked position against it to detect a change.
     */
    public int themeIndex = -1;
    public int activityTypeIndex = -1;
    public SettingsBinding binding;

    /**
     * The stored "theme" integer is a position in this array, so reordering it changes what
     * already saved values select.
     */
    public final Integer[] themeButtonIds = new Integer[]{
            R.id.buttonThemeLight,
            R.id.buttonThemeDark,
            R.id.buttonThemeDefault
    };
    public boolean viewReady;

    /**
     * The stored "activity_type" integer is a position in this array, in the same way as
     * themeButtonIds.
     */
    public final Integer[] activityTypeButtonIds = new Integer[]{
            R.id.buttonActivityTypeCompat,
            R.id.buttonActivityTypeNormal
    };

    public SettingsFragment() {
        super();
    }

    /**
     * Cancels any earlier toast first, so only the latest message is visible, centred on screen.
     */
    public final void showToast(int messageId) {
        if (null != toast) {
            toast.cancel();
        }
        toast = Toast.makeText(getContext(), getResources().getString(messageId), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // 再読込フラグを立て、設定の Handler 上で処理を実行する
    public void scheduleReload(boolean force) {
        // Does nothing when force is false. Setting suppressCleanup makes onViewDestroyed return
        // before saving on-screen values, and the DeferredTask (kind 1) runs on the looper of the
        // preference handler, in order with other work posted there.
        if (force) {
            loggingEnabled = true;
            suppressCleanup = true;
            Preferences pref = AppSettings.Companion.getSaveData();
            Looper looper = pref.handler.getLooper();
            new Handler(looper).post(new DeferredTask(pref, this, 1));
        }
    }

    /**
     * Returns null rather than throwing for parse failures that reach a catch here; the caller
     * treats null as a failed import.
     */
    public static ExportStruct parseExportStruct(final String json) {
        try {
            Gson gson = AppSettings.defaultClient;
            return gson.fromJson(json, ExportStruct.type);
        } catch (JsonSyntaxException parseException) {
            // 1行目で解析に失敗した場合、失敗位置の手前までで再解析する
            String message = parseException.getMessage();
            if (null == message) {
                return null;
            }
            Pattern pattern = Pattern.compile(".+Expected value at line (\\d+) column (\\d+) path.+");
            Matcher matcher = pattern.matcher(message);
            if (!matcher.find(0)) {
                return null;
            }
            if (3 != matcher.groupCount() + 1) {
                return null;
            }
            String lineIndexString = matcher.group(1);
            if (null == lineIndexString) {
                return null;
            }
            // toIntOrNull gives null for text that is not a number or does not fit in an int, so
            // such a message ends in null.
            Integer lineIndex = StringsKt.toIntOrNull(lineIndexString);
            if (null == lineIndex) {
                return null;
            }
            if (1 != lineIndex) {
                return null;
            }

            String columnString = matcher.group(2);
            if (null == columnString) {
                return null;
            }
            Integer column = StringsKt.toIntOrNull(columnString);
            if (null == column) {
                return null;
            }
            // With column 501, head is the first 500 characters, i.e. everything before the
            // failing position, and that prefix is parsed again.
            String head = json.substring(0, column - 1);
            // head is column - 1 characters long, so this keeps its last nine characters for the
            // log.
            String last = head.substring(column - 10);
            BaseProgramFragment.logMessage("last:" + last);
            try {
                Gson gson = AppSettings.defaultClient;
                return gson.fromJson(head, ExportStruct.type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration belongs in onCreate because the Activity Result API requires launchers to
        // be registered before the fragment is started; the two callbacks differ only in their
        // kind, 0 and 1.
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentResultCallback(this, 0));
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DocumentResultCallback(this, 1));
    }

    // 画面上の設定値を保存する
    @Override
    public final void onViewDestroyed() {
        // Nothing is saved when the fragment is detached or when scheduleReload has set
        // suppressCleanup.
        if (false == this.isAdded()) return;
        if (suppressCleanup) return;
        Preferences pref = AppSettings.Companion.getSaveData();
        try {
            // The arrays hold Integer, so indexOf boxes the checked id and compares by equals;
            // with no button checked, or an unknown id, -1 is stored.
            int activityType = binding.layoutRadioGroupActivityType.getCheckedRadioButtonId();
            int activity_type = Arrays.asList(activityTypeButtonIds).indexOf(activityType);
            pref.setIntValue(activity_type, "activity_type");
            if (activity_type != activityTypeIndex) {
                loggingEnabled = true;
            }
            int theme = binding.layoutRadioGroupTheme.getCheckedRadioButtonId();
            int themeInt = Arrays.asList(themeButtonIds).indexOf(theme);
            pref.setIntValue(themeInt, "theme");
            if (themeInt != themeIndex) {
                loggingEnabled = true;
            }
            int themeValue = binding.layoutRadioGroupTheme.getCheckedRadioButtonId();
            int themeInt2 = Arrays.asList(themeButtonIds).indexOf(themeValue);
            pref.setIntValue(themeInt2, "theme");
            if (themeInt2 != themeIndex) {
                loggingEnabled = true;
            }
            // A true result from setBoolean raises loggingEnabled here; for marge_program and
            // ignore_artist_text, a true result from either clears EpgCache.
            if (pref.setBoolean("bottom_toolbar",
                    binding.checkboxBottomToolbar.isChecked())) {
                loggingEnabled = true;
            }
            boolean updateProgram = pref.setBoolean("marge_program", binding.checkboxMargeProgram.isChecked());
            boolean updateArtist = pref.setBoolean("ignore_artist_text", binding.checkboxIgnoreArtistText.isChecked());
            if (updateProgram || updateArtist) {
                EpgCache.clearCache();
            }
            // Any exception, such as a null binding, skips the remaining saves silently, while
            // values already written stay saved.
            return;
        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseProgramFragment.logMessage("onCreateView:savedInstanceState=" + savedInstanceState);
        binding = SettingsBinding.inflate(inflater, container, false);
        // Each button gets a MenuClickListener whose integer selects its action; the numbers pair
        // with that listener, not with the order of the views.
        binding.titleBar.setOnClickListener(new MenuClickListener(this, 7));
        binding.channelsAndGroups.setOnClickListener(new MenuClickListener(this, 12));
        binding.programMetadataOutput.setOnClickListener(new MenuClickListener(this, 13));
        binding.startIntent1.setOnClickListener(new MenuClickListener(this, 0));
        binding.startIntent2.setOnClickListener(new MenuClickListener(this, 1));
        binding.stopIntent1.setOnClickListener(new MenuClickListener(this, 2));
        binding.stopIntent2.setOnClickListener(new MenuClickListener(this, 3));
        binding.sendMessage1.setOnClickListener(new MenuClickListener(this, 4));
        binding.sendMessage2.setOnClickListener(new MenuClickListener(this, 5));
        binding.sendMessage3.setOnClickListener(new MenuClickListener(this, 6));
        binding.openChangePassword.setOnClickListener(new MenuClickListener(this, 8));
        binding.buttonNotifySettings.setOnClickListener(new MenuClickListener(this, 9));
        binding.accountLink1.setOnClickListener(new MenuClickListener(this, 10));
        binding.accountLink2.setOnClickListener(new MenuClickListener(this, 11));
        binding.exportSettings.setOnClickListener(v -> launchCreateDocument());
        // Each OverlayLauncher is built for its side effects on the given layout and key; the
        // instances are not kept.
        new OverlayLauncher(binding.layoutExpandRootOther, "expand_setting_other");
        new OverlayLauncher(binding.layoutExpandRootStation, "expand_setting_station");
        new OverlayLauncher(binding.layoutExpandRootBackup, "expand_setting_backup");
        new OverlayLauncher(binding.layoutExpandRootLink, "expand_setting_link");

        // The title becomes main_title plus " Ver:name(code)"; for example, versionName "2.3" with
        // code 45 gives "<title> Ver:2.3(45)".
        final String Label = getString(R.string.main_title);
        String version = Label;
        try {
            Context context = getContext();
            if (null != context) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                long versionCode;
                // getLongVersionCode exists only from API 28 (P); older devices read the int
                // versionCode field instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    versionCode = packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }
                final String debugPostfix = "";
                version += String.format(Locale.US, " Ver:%s(%d)%s", packageInfo.versionName, versionCode, debugPostfix);
            }
        } catch (Exception ignored) {
        }
        binding.textSettingTitle.setText(version);
        Preferences pref = AppSettings.Companion.getSaveData();
        // An out-of-range stored value checks the first button but records -1. For example, a
        // stored 5 checks Compat with activityTypeIndex -1; on teardown the checked index 0
        // differs from -1, so loggingEnabled is raised even if the user changed nothing.
        int activityType = pref.getInt("activity_type");
        activityTypeIndex = activityType;
        if (activityType >= 0 && activityType < activityTypeButtonIds.length) {
            binding.layoutRadioGroupActivityType.check(activityTypeButtonIds[activityType]);

        } else {
            activityTypeIndex = -1;
            binding.layoutRadioGroupActivityType.check(activityTypeButtonIds[0]);
        }

        // Themes follow the same fallback: an invalid stored value shows the first button and
        // records -1.
        int theme = pref.getInt("theme");
        themeIndex = theme;
        if (theme >= 0 && theme < themeButtonIds.length) {
            binding.layoutRadioGroupTheme.check(themeButtonIds[theme]);

        } else {
            themeIndex = -1;
            binding.layoutRadioGroupTheme.check(themeButtonIds[0]);
        }

        binding.checkboxBottomToolbar.setChecked(pref.getBoolean("bottom_toolbar"));
        binding.checkboxMargeProgram.setChecked(pref.getBoolean("marge_program"));
        binding.checkboxIgnoreArtistText.setChecked(pref.getBoolean("ignore_artist_text"));
        // Set only after every control has been filled from preferences.
        viewReady = true;
        return binding.getRoot();
    }

    /**
     * Without a context no picker is launched; the chosen text document goes to
     * ImportExportHandler with kind 0.
     */
    public final void launchOpenDocument() {
        if (null == getContext()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        launchIntentForResult(intent, new ImportExportHandler(this, 0));
    }

    /**
     * Asks for a text document to back the settings up into; ImportExportHandler kind 1 writes it.
     */
    public final void launchCreateDocument() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");
        // %1$t reuses the single Calendar argument for year, month and day, giving a name like
        // RPG2_setting_YYYYMMDD.txt; Locale.US keeps the digits ASCII.
        intent.putExtra(Intent.EXTRA_TITLE, String.format(Locale.US, "RPG2_setting_%1$tY%1$tm%1$td.txt", java.util.Calendar.getInstance()));
        launchIntentForResult(intent, new ImportExportHandler(this, 1));
    }

    /**
     * 設定復旧を行う
     *
     * @param path Uri(content:// で始まる)か、ファイルパス
     */
    public final boolean importSettings(String path) throws IOException {
        Preferences pref = AppSettings.Companion.getSaveData();
        Context context = getContext();
        if (null == context) {
            return false;
        }
        InputStream is = null;
        // The prefix alone decides between opening through the ContentResolver and opening a plain
        // file.
        boolean isContentUri = path.startsWith("content://");
        if (isContentUri) {
            Uri fileUri = Uri.parse(path);
            try {
                DocumentFile fileInfo = DocumentFile.fromSingleUri(context, fileUri);
                ContentResolver contentResolver = context.getContentResolver();
                is = contentResolver.openInputStream(fileInfo.getUri());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                File file = new File(path);
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A failed open was only logged above, so a null stream here means the import reports
        // false.
        if (null == is) {
            return false;
        }
        String text;
        try {
            // Reads the whole stream in 1 KiB chunks. ByteArrayOutputStream.toString() decodes
            // with the platform default charset, which is UTF-8 on Android and matches the UTF-8
            // writer in exportSettings.
            try (InputStream fileStream = new BufferedInputStream(is)) {
                try (ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                    byte[] bytes = new byte[1024];
                    int length;
                    while (-1 != (length = fileStream.read(bytes, 0, bytes.length))) {
                        buf.write(bytes, 0, length);
                    }
                    text = buf.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            is.close();
            return false;
        } catch (Error e) {
            is.close();
            throw e;
        }
        try {
            ExportStruct export = parseExportStruct(text);
            if (null == export) {
                return false;
            }

            // A missing name or version, a foreign name, or an unknown version is thrown into the
            // outer catch, so the method returns false.
            if (null == export.version
                    || null == export.name
                    || !export.name.equals(exportName)) {
                throw new Exception();
            }
            if (export.version.equals(exportVersion)) {
                // Alarms are cancelled before the reservation list is replaced. Each store is
                // replaced in its own try, so one bad section does not stop the others, and the
                // method still returns true when some sections failed.
                ReserveScheduler.Companion.cancelReserveAlarm(context);
                try {
                    pref.replaceSettings(export.setting);
                    pref.scheduleSave();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SettingOutput.Companion.setInstance(export.settingOutput);
                    SettingOutput.Companion.saveSettings();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ProgramColorInfoManager.setInstance(export.programColor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ReserveInfoManager.Companion.setInstance(export.reserveList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    SearchParamManager.Companion.setInstance(export.searchList);
                    SearchParamManager.Companion.saveAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    StationOrderManager.setInstance(export.stationOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ScaleTableManager.setInstance(export.scaleList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reservation states and alarms are rebuilt from whatever lists are now installed.
                ReserveInfoManager.Companion.updateStates();
                ReserveScheduler.Companion.updateAlarms(requireContext());
                return true;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 全設定の退避を行う
     *
     * @param path Uri(content:// で始まる)か、ファイルパス
     */
    public final void exportSettings(String path) throws IOException {
        Context context = getContext();
        if (null == context) {
            return;
        }
        FileOutputStream out = null;
        boolean isContentUri = path.startsWith("content://");
        if (isContentUri) {
            Uri fileUri = Uri.parse(path);
            try {
                DocumentFile fileInfo = DocumentFile.fromSingleUri(requireActivity(), fileUri);
                ContentResolver contentResolver = context.getContentResolver();
                OutputStream stream = contentResolver.openOutputStream(fileInfo.getUri());
                // Only a FileOutputStream is accepted, because truncation needs its channel. Any
                // other stream type leaves out null, and the method returns without a toast.
                if (stream instanceof FileOutputStream) {
                    out = (FileOutputStream) stream;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                File file = new File(path);
                out = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == out) {
            return;
        }
        // Clears the existing content, so a shorter export does not leave trailing bytes from an
        // older file behind it.
        out.getChannel().truncate(0);
        OutputStreamWriter os = new OutputStreamWriter(out, "UTF-8");
        Gson client = AppSettings.defaultClient;
        Preferences pref = AppSettings.Companion.getSaveData();
        int messageId;
        try {
            // No indent is set, so the JSON lands on one line, which is what the line-1 retry in
            // parseExportStruct relies on.
            JsonWriter writer = new JsonWriter(os);
            ExportStruct export = new ExportStruct();
            export.name = exportName;
            export.version = exportVersion;
            export.setting = pref.getUserSettings();
            export.settingOutput = SettingOutput.Companion.loadSettings();
            export.programColor = ProgramColorInfoManager.getInstance();
            export.reserveList = ReserveInfoManager.Companion.getManager();
            export.searchList = SearchParamManager.Companion.getManager();
            export.stationOrder = StationOrderManager.getInstance();
            export.scaleList = ScaleTableManager.getInstance();
            client.toJson(export, ExportStruct.type, writer);
            writer.close();
            messageId = R.string.setting_export_ok;
        } catch (Exception e) {
            e.printStackTrace();
            messageId = R.string.setting_export_fail;
        }
        os.close();
        out.close();
        // Shows the success or failure message chosen in the try block.
        showToast(messageId);
    }
}
