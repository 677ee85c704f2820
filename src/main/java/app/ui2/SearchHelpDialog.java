/*
 * Dialog for editing a text value with help from a list of keys that can be inserted.
 * onCreateDialog fills the text field and the optional caption from the arguments. It then builds
 * two parallel lists, selectedKeys for what each row stands for and the display labels for what
 * the row shows, so row i matches entry i of selectedKeys. Item clicks go to
 * SelectionClickListener and the buttons to DialogButtonListener3, and sendResult hands back the
 * arguments together with the edited text.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.listeners.SelectionClickListener;

public class SearchHelpDialog extends BaseFragment2 {
	public EditText textInput;
	public ArrayList selectedKeys;
	public View dialogView;
	
	/**
	 * Each entry is a key and its label separated by a tab. onCreateDialog splits on that tab and
	 * reads sp[1], so every entry must contain a tab.
	 */
	public final String[] formatKeys = new String[] {
	        "st_id\t放送局ID",
			"st_name\t放送局名",
			"title\t番組タイトル",
			"duration_sec\t番組長さ（秒）",
			"duration_min\t番組長さ（分）",
			"artist\t出演者",
			"datetime\t開始時間（yyyyMMddHHmm）",
			"yyyy\t開始時間（年）",
			"MM\t開始時間（月）",
			"dd\t開始時間（日）",
			"HH\t開始時間（時）",
			"mm\t開始時間（分）",
			"ss\t開始時間（秒）",
			"dowj\t開始時間（曜日、日本語）",
			"dowe\t開始時間（曜日、英語）",
			"enddatetime\t終了時間（yyyyMMddHHmmss）",
			"year\t開始時間（年）",
			"album\t番組タイトルから(1)などを取り除いたもの",
			"album_short\t番組タイトルから(1)など、全角スペース以降、カギ括弧以降を取り除いたもの",
			"detail\t番組情報(html)",
			"detail_text\t番組情報(text)",
			"file\tファイル名",
			"yyyy29\t29時間制開始時間（年）",
			"MM29\t29時間制開始時間（月）",
			"dd29\t29時間制開始時間（日）",
			"HH29\t29時間制開始時間（時）",
			"dowj29\t29時間制開始時間（曜日、日本語）",
			"dowe29\t29時間制開始時間（曜日、英語）"
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// 編集入力フィールド
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(2131492954, null);
		
		// テキストフィールド
		Bundle args = getArguments();
		// A missing text entry gives an empty field, and a missing or empty caption hides the
		// caption view.
		String text = args.getString("text", "");
		textInput = dialogView.findViewById(2131296699);
		textInput.setText(text);
		
		// タイトル
		String caption = args.getString("caption", "");
		TextView captionView = dialogView.findViewById(2131297355);
		if (caption.isEmpty()) {
			captionView.setVisibility(View.GONE);
		} else {
			captionView.setText(caption);
		}

		// キー項目
		selectedKeys = new ArrayList();
		ArrayList itemStrings = new ArrayList();

		for (String s : formatKeys) {
			String[] sp = s.split("\t");
			// Keys are wrapped in percent signs, so "title\t番組タイトル" adds "%title%" to selectedKeys
			// and shows the row "番組タイトル %title%".
			sp[0] = "%" + sp[0] + "%";
			selectedKeys.add(sp[0]);
			itemStrings.add(sp[1] + " " + sp[0]);
		}
		
		// 自前キー
		selectedKeys.add(" "); itemStrings.add("半角スペース");
		selectedKeys.add("_"); itemStrings.add("アンダースコア _");
	
		// フォルダ一覧
		List<String> dirs = args.getStringArrayList("dirs");
		if (dirs != null) {
			for (String dir : dirs) {
				selectedKeys.add(dir);
				itemStrings.add("フォルダ " + dir);
			}
		}

		// アダプタ
		ListView keyListView = dialogView.findViewById(2131296942);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, itemStrings);
		keyListView.setAdapter(adapter);
		keyListView.setOnItemClickListener(new SelectionClickListener(1,this));
			
		builder.setView(dialogView);
		builder.setNegativeButton("キャンセル", new DialogButtonListener3(this,1))
				.setPositiveButton("決定", new DialogButtonListener3(this,0));
		// Not cancelable, so only the two buttons close the dialog.
		builder.setCancelable(false);
		
		AlertDialog dialog = builder.create();
		return dialog;
	}
	

	/**
	 * Copies every argument into the result, so the receiver gets back whatever context it passed
	 * in. It then overwrites "text" with the edited field and reports success only when which is
	 * the positive button.
	 */
	public static void sendResult(SearchHelpDialog fragment, int which) {
		// 結果を渡す
		Bundle resultBundle = new Bundle();
		// ダイアログ以外のパラメータをコピーする
		Bundle args = fragment.getArguments();
		if (args != null)
			resultBundle.putAll(args);
		// ダイアログからはこれだけあればよい
		resultBundle.putString("text", fragment.textInput.getText().toString());
		fragment.sendResult(which == AlertDialog.BUTTON_POSITIVE, resultBundle);
	}

}
