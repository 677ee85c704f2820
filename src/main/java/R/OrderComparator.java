/*
 * Provides two orderings behind one Comparator, chosen once by the kind passed to the constructor.
 */
package R;

import java.util.Comparator;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

// Kind 0 orders byte arrays by length, then byte by byte; any other kind orders EpgEventInfo by start time.
public final class OrderComparator implements Comparator {
    public final int kind;

    public OrderComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                byte[] bytes = (byte[]) obj;
                byte[] otherBytes = (byte[]) obj2;
                // Length decides first: {1,2} sorts before {0,0,0} because 2 minus 3 is negative,
                // whatever the contents.
                if (bytes.length == otherBytes.length) {
                    for (int i = 0; i < bytes.length; i++) {
                        byte left = bytes[i];
                        byte right = otherBytes[i];
                        if (left != right) {
                            // Java bytes are signed, so 0xFF counts as -1 and sorts before 0x01;
                            // comparing {1,5} with {1,3} returns 2.
                            return left - right;
                        }
                    }
                    return 0;
                }
                return bytes.length - otherBytes.length;
            default:
                EpgEventInfo epgEventInfo = (EpgEventInfo) obj;
                EpgEventInfo epgEventInfo2 = (EpgEventInfo) obj2;
                // The order comes entirely from start_time's own compareTo.
                return Integer.valueOf(epgEventInfo.start_time.compareTo(epgEventInfo2.start_time)).intValue();
        }
    }
}
