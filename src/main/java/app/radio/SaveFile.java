/*
 * Reads and writes files under Preferences.outputDirectory, keeping a ".backup" copy next to each
 * saved file. Writes first rename the current file to the backup name and then write a fresh file.
 * If writing fails, the backup is renamed back. readSavedata falls back to the backup only when
 * the main file reads as empty.
 */
package app.radio;

import app.ui2.AppSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;

import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class SaveFile {

    /**
     * Reads the whole file in 4096-byte chunks until read reports no more bytes. toString()
     * decodes with the platform default charset, while writeSavedata encodes as UTF-8.
     */
    public static final String readFile(String filePath) throws IOException {
        String entireFile;
        byte[] buffer = new byte[4096];
        FileInputStream inputStream = null;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            inputStream = new FileInputStream(filePath);
            while (true) {
                int size = inputStream.read(buffer);
                if (size <= 0) {
                    break;
                }
                output.write(buffer, 0, size);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        entireFile = output.toString();
        return entireFile;
    }

    /**
     * 指定されたファイル名を JSON にデコードして型引数でオブジェクトを取得する。<br>
     * 失敗した場合 null を返す。
     *
     * @param filePath  ファイルのフルパス。
     * @param cls       クラス
     */
    public static final Object readJson(String filePath, Type cls) {
        // Any failure, from a missing file to malformed JSON, returns null. The reader is closed
        // by try-with-resources.
        try (FileReader reader = new FileReader(new File(filePath))) {
            //復元
            return AppSettings.defaultClient.fromJson(reader, TypeToken.get(cls));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * filename でバックアップのある保存データから読み出す。
     *
     * @param filename ファイル名
     */
    public static final String readSavedata(String filename) {
        try {
            // filename is appended directly to the directory string with no separator added.
            String data = readFile(Preferences.outputDirectory.concat(filename));
            // An empty main file, such as one left by an interrupted write, switches to the
            // backup. Any exception, including a missing main file, returns "".
            if (data.length() == 0) {
                return readFile(Preferences.outputDirectory + filename + ".backup");
            }
            return data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * filename でテキストを保存する。<br>
     * 最初に元ファイルを filename + ".backup" の名前に変更してから保存を行う。
     *
     * @param filename ファイル名
     * @param text     テキスト
     */
    public static final boolean writeSavedata(String filename, String text) {
        String path = Preferences.outputDirectory.concat(filename);
        File file = new File(path);
        String backupPath = Preferences.outputDirectory + filename + ".backup";
        File backupFile = new File(backupPath);
        try {
            // The previous backup is deleted and the current file takes its name, so the backup
            // always holds the last save. delete and renameTo signal failure by return value, and
            // those values are ignored.
            if (file.exists()) {
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                file.renameTo(backupFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String fn = Preferences.outputDirectory.concat(filename);
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            FileOutputStream fos = new FileOutputStream(fn);
            try {
                fos.write(bytes);
                // The return happens after write, but close still runs. If close throws, that
                // exception replaces the return and sends control to the restore path.
                return true;
            } finally {
                fos.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // Restore: delete the partial file, rename the backup to the main name, then copy it
            // back without overwriting, so both files exist again.
            if (backupFile.exists()) {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e3) {
                }
                try {
                    backupFile.renameTo(file);
                } catch (Exception e) {
                }
                try {
                    FilesKt.copyTo(file, backupFile, false, 8192);
                } catch (Exception e) {
                }
            }
            return false;
        }
    }

    /**
     * オブジェクトを JSON エンコードして保存する。<br>
     * <p>
     * 最初に元ファイルを filename + ".backup" の名前に変更してから保存を行う。
     *
     * @param filename ファイル名
     * @param object   オブジェクト
     * @param cls      クラス
     */
    public static final void writeJson(String filename, Object object, Type cls) {
        // Uses the same backup rotation as writeSavedata. It returns nothing, so callers cannot
        // tell success from failure.
        String path = Preferences.outputDirectory.concat(filename);
        File file = new File(path);
        String backupPath = Preferences.outputDirectory + filename + ".backup";
        File backupFile = new File(backupPath);
        try {
            if (file.exists()) {
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                file.renameTo(backupFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String fn = Preferences.outputDirectory.concat(filename);
        try {
            FileOutputStream fos = new FileOutputStream(fn);
            try {
                // The writers are closed innermost first, so buffered JSON is flushed before the
                // underlying stream closes.
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
                try {
                    JsonWriter writer = new JsonWriter(outputStreamWriter);
                    try {
                        AppSettings.defaultClient.toJson(object, cls, writer);
                    } finally {
                        writer.close();
                    }
                } finally {
                    outputStreamWriter.close();
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            // On any failure the backup is renamed back to the main name; unlike writeSavedata, no
            // copy is made to recreate the backup.
            backupFile.renameTo(file);
        }
    }
}
