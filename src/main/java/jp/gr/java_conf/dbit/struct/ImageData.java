/*
 * Holds an image's path, name and raw bytes; getBitmap decodes the bytes anew on each call and
 * returns null when they are absent, empty, undecodable or decoding throws.
 */
package jp.gr.java_conf.dbit.struct;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 画像Blob データ
 */
public final class ImageData
{
    public String path;
    public String name;
    public byte[] data;

    public final Bitmap getBitmap(){
        if (data != null && data.length != 0) {
            try {
                return BitmapFactory.decodeByteArray(this.data, 0, this.data.length);
            } catch (Exception e){
                return null;
            }
        }
        return null;
    }
}
