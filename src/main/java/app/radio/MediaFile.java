package app.radio;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import androidx.documentfile.provider.DocumentFile;

public final class MediaFile {
    public static final String[] PLAYLIST_EXTENSIONS = {".m3u8", ".m3u", ".pls"};
    public static final String[] CUE_EXTENSIONS = {".cue"};
    public static final String[] DISC_IMAGE_EXTENSIONS = {".bin", ".img", ".raw"};
    public static final String[] VIDEO_EXTENSIONS = {".mp4"};
    public static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".wav", ".aac", ".ogg", ".flac"};

    public File file = null;

    public DocumentFile document = null;

    /**
     * Starts at -1, and the constructor leaves it there.
     */
    public long length = -1;

    public MediaFile(Context context, String str) {
        if (!(str == null ? false : str.startsWith("content://"))) {
            this.file = new File(str);
            return;
        }
        this.document = DocumentFile.fromSingleUri(context, Uri.parse(str));
    }
}
