// Stand-in for the device's media store (the "media" authority behind android.provider.MediaStore), which
// Robolectric does not provide: rows inserted into any volume's collection are kept with their columns, each with a
// file (in shared storage under the row's RELATIVE_PATH, as on a device) that openFile opens for writing and reading;
// update changes the columns and query reads them back (with _data, the file's path). A host or test installs it under
// the authority "media".
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaStoreProvider extends ContentProvider {
	private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
	private long nextId = 1;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri row = ContentUris.withAppendedId(uri, nextId++);
		ContentValues stored = new ContentValues(values);
		// the file where the device puts it: the volume's RELATIVE_PATH and DISPLAY_NAME (the cache when none is given)
		String relative = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
		// A repeated RELATIVE_PATH and DISPLAY_NAME reuse one file here, where the media store
		// renames the new one; without RELATIVE_PATH the media store uses the collection's default
		// folder, not a cache.
		File file = relative == null
				? new File(new File(getContext().getCacheDir(), "media-store"),
						row.getLastPathSegment() + "-" + values.getAsString("_display_name"))
				: new File(sharedStorage(), relative + "/" + values.getAsString("_display_name"));
		file.getParentFile().mkdirs();
		stored.put("_data", file.getPath());
		rows.put(row, stored);
		return row;
	}

	/** The primary volume's root as the app sees it: the folder above Android/ of the app's external files. */
	private File sharedStorage() {
		File root = getContext().getExternalFilesDir(null);
		while (root != null && !root.getName().equals("Android")) {
			root = root.getParentFile();
		}
		return root == null ? Environment.getExternalStorageDirectory() : root.getParentFile();
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Matches an exact row URI only, ignoring selection; the media store also updates a
		// collection's matching rows.
		ContentValues row = rows.get(uri);
		if (row == null) {
			return 0;
		}
		row.putAll(values);
		return 1;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		ContentValues row = rows.remove(uri);
		if (row != null) {
			new File(row.getAsString("_data")).delete();
		}
		return row == null ? 0 : 1;
	}

	/** The row named by the URI, or every row of the collection, with the columns asked (all when null). */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection, its arguments and sortOrder are ignored, so rows come in insertion order; the
		// media store filters and sorts by them.
		List<Map.Entry<Uri, ContentValues>> found = new ArrayList<>();
		for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
			if (row.getKey().equals(uri) || row.getKey().toString().startsWith(uri + "/")) {
				found.add(row);
			}
		}
		// the columns asked, in their order (as the media store answers), or _id and every column kept
		List<String> columns = new ArrayList<>();
		if (projection != null) {
			columns.addAll(java.util.Arrays.asList(projection));
		} else {
			columns.add("_id");
			for (Map.Entry<Uri, ContentValues> row : found) {
				for (String key : row.getValue().keySet()) {
					if (!columns.contains(key)) {
						columns.add(key);
					}
				}
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[0]));
		for (Map.Entry<Uri, ContentValues> row : found) {
			Object[] values = new Object[columns.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = columns.get(i).equals("_id") ? ContentUris.parseId(row.getKey()) : row.getValue().get(columns.get(i));
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		ContentValues row = rows.get(uri);
		return row == null ? null : row.getAsString("mime_type");
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		ContentValues row = rows.get(uri);
		if (row == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(row.getAsString("_data")), ParcelFileDescriptor.parseMode(mode));
	}
}
