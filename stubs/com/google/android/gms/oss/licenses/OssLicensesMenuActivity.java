// Stand-in for Play services' open-source licences screen (play-services-oss-licenses is not served): an activity
// that lists the libraries the app is built with and their licences.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

public class OssLicensesMenuActivity extends Activity {
	/**
	 * Fixed here; the real screen reads its list from licence data the build generates and opens
	 * full licence text on a tap.
	 */
	static final String[][] LIBRARIES = {
			{"AndroidX (appcompat, fragment, recyclerview, media, work …)", "Apache License 2.0"},
			{"Material Components for Android", "Apache License 2.0"},
			{"FlexboxLayout", "Apache License 2.0"},
			{"Kotlin standard library, kotlinx.coroutines, kotlinx.serialization", "Apache License 2.0"},
			{"Gson", "Apache License 2.0"},
			{"Markwon", "Apache License 2.0"},
			{"Fuel", "MIT License"},
			{"ColorPicker (jaredrummler)", "Apache License 2.0"},
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("オープンソースライセンス");
		StringBuilder text = new StringBuilder();
		for (String[] library : LIBRARIES) {
			text.append(library[0]).append('\n').append("  ").append(library[1]).append("\n\n");
		}
		TextView view = new TextView(this);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(view);
		setContentView(scroll);
	}
}
