// Stand-in for the content providers of the companion apps the app hands work to (the tfdl and tfplayer download
// and player apps, livedl): they are other programs. The start host (-Dstart.apps) and tests install it under each
// app's authority; it records and prints each row it is handed, and answers with the row's URI as a provider does.
package standin.companion;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompanionProvider extends ContentProvider {
	/** Every row handed to any companion stand-in, in order: the URI it was inserted at, and its values. */
	public static final List<Object[]> RECEIVED = Collections.synchronizedList(new ArrayList<>());

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		RECEIVED.add(new Object[] {uri, values});
		System.out.println("=== companion insert " + uri + " " + values);
		return ContentUris.withAppendedId(uri, RECEIVED.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
