/*
 * Maps CmdType ordinals 0 and 3 to 8 onto case numbers 1 to 7, while ordinals 1 and 2 stay 0. It
 * writes index 8, so CmdType needs at least nine constants.
 */
package jp.gr.java_conf.dbit.common;

/** CmdType の序数から分岐番号への対応表 */
public abstract class CmdTypeSwitchMap {
    public static final int[] CASES;

    static {
        int[] cases = new int[DialogMenuBase.CmdType.values().length];
        cases[0] = 1;
        cases[3] = 2;
        cases[4] = 3;
        cases[5] = 4;
        cases[6] = 5;
        cases[7] = 6;
        cases[8] = 7;
        CASES = cases;
    }
}
