package jp.gr.java_conf.dbit.radioprogramguide2;

/**
 * チェックした番組情報と音声ファイルを削除できるタブページ (録音一覧、プレイリスト)。
 * BaseProgramFragment.setDeletionTargets が確認ダイアログを出し、OK で削除キューを処理する。
 */
public abstract class CheckedDeleteFragment extends TabPageFragment {
}
