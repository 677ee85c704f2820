/*
 * Declares the FILETYPE enum of seven constants, whose ordinals run from AUDIO at 0 to
 * UNINITIALIZE at 6.
 */
package jp.gr.java_conf.dbit.common;

/** ファイル情報 */
public class FileInfo {
    /** ファイル種別 */
    public enum FILETYPE {
        /**
         * Ordinals follow this declaration order. Reordering changes any ordinal that is stored or
         * compared.
         */
        AUDIO,
        VIDEO,
        PLAYLIST,
        CUEFILE,
        RAWAUDIO,
        OTHER,
        UNINITIALIZE
    }
}
