/*
 * One OnCheckedChangeListener class serves four radio groups, told apart by kind. Each branch maps
 * the checked button id to a stored value and writes it where that group's setting lives. For
 * kinds 1 to 3, owner is cast to the screen type of that kind, so a kind paired with the wrong
 * owner throws ClassCastException when a button is checked.
 */
package app.ui2;

import android.widget.RadioGroup;

import app.guide.PlayerSettingsFragment;
import app.timefree.SkipCommandDialog;
import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;

/**
 * RadioGroup の選択を画面の設定値に書き込む。kind で対象が決まる: 0 エリア設定 (judgment_type)、
 * 1 検索予約の動作 (reserve_mode)、2 プレイヤー設定のタイムフリーDL種別、3 コマンド選択ダイアログ。
 */
public final class RadioCheckListener3 implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    /**
     * Kind 0 never reads owner, since it writes to the global save data, so owner may be null
     * there; the other kinds cast it.
     */
    public final Object owner;

    public RadioCheckListener3(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Kind 3, and any kind above 2, takes the default branch.
        switch (this.kind) {
            case 0: {
                // radio_button2 is type 0 and radio_button1 type 1, the same crossed mapping the
                // screen uses to check them.
                int type;
                if (checkedId == R.id.radio_button2) {
                    type = 0;
                } else if (checkedId == R.id.radio_button1) {
                    type = 1;
                } else {
                    // An id that is neither button, such as the -1 of a cleared group, stores
                    // nothing.
                    return;
                }
                // The value is set first and scheduleSave follows, so the save that is scheduled
                // includes the new type.
                AppSettings.getSaveData().setInt(type, "judgment_type");
                AppSettings.getSaveData().scheduleSave();
                return;
            }
            case 1: {
                ReserveSearchFragment fragment = (ReserveSearchFragment) this.owner;
                String mode;
                if (checkedId == R.id.ignoreRadio) {
                    mode = "ignore";
                } else if (checkedId == R.id.notifyRadio) {
                    mode = "notify";
                } else if (checkedId == R.id.listenRadio) {
                    mode = "listen";
                } else if (checkedId == R.id.liveDlRadio) {
                    mode = "livedl";
                } else if (checkedId == R.id.liveDlTimefreeRadio) {
                    mode = "livedl_timefree";
                } else if (checkedId == R.id.playlistRadio) {
                    mode = "playlist";
                } else if (checkedId == R.id.tfdlRadio) {
                    mode = "tfdl";
                } else {
                    // An unknown id leaves reserve_mode as it was and skips the section update.
                    return;
                }
                fragment.getSearchParam().getActionParam().reserve_mode = mode;
                // This is called after reserve_mode is set, so the fragment updates its sections
                // for the new mode. For example, checking tfdlRadio sets "tfdl" and then updates
                // the sections for it.
                fragment.updateModeSections();
                return;
            }
            case 2: {
                PlayerSettingsFragment fragment = (PlayerSettingsFragment) this.owner;
                // Only the field is set; nothing is saved here. An id other than these three
                // buttons keeps the previous type.
                if (checkedId == R.id.now_radio) {
                    fragment.liveDownloadType = "now";
                } else if (checkedId == R.id.manual_radio) {
                    fragment.liveDownloadType = "manual";
                } else if (checkedId == R.id.with_radio) {
                    fragment.liveDownloadType = "with";
                }
                return;
            }
            default: {
                // The dialog gives each button its list position as id.
                SkipCommandDialog dialog = (SkipCommandDialog) this.owner;
                // -1 is the list's clearCheck before it is filled again, not a choice: the selection stays.
                if (checkedId < 0) return;
                // For example, checking the third button, whose id is 2, selects list index 2.
                dialog.setSelectedIndex(checkedId);
                return;
            }
        }
    }
}
