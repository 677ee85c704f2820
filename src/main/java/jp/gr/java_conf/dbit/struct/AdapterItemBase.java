/*
 * Base type carrying only a key number, which stays -1 until assigned.
 */
package jp.gr.java_conf.dbit.struct;

/** リスト項目の基底: 保存される一意のキー番号を持つ */
public class AdapterItemBase {
	public int keyIndex = -1;
}
