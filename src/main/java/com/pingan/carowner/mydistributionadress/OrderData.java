/*
 * Orders addresses for display by sorting them on addressID with a Chinese-locale Collator, then
 * swapping the first entry flagged "Y" into index 0. If no entry is flagged, the first entry after
 * sorting is set as the default.
 */
package com.pingan.carowner.mydistributionadress;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class OrderData {

    public void order(List<Address> addressList) {
        Comparator cmp = new ChinsesCharComp();
        Collections.sort(addressList, cmp);
        boolean hasDefault = false;
        // Swap example: sorted ids [a1, a2, a3] with a3 as default gives [a3, a2, a1], so the
        // entry moved out of index 0 loses its sorted position.
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).defaultFlag.equals("Y")) {
                hasDefault = true;
                Address a = addressList.get(i);
                Address b = addressList.get(0);
                addressList.set(0, a);
                addressList.set(i, b);
                break;
            }
        }
        if (!hasDefault) {
            // This writes "Y" into the data itself, not just the display, so it is saved with the
            // list.
            if (addressList.size() > 0)
                addressList.get(0).defaultFlag = "Y";
        }

    }

    class ChinsesCharComp implements Comparator {
        public int compare(Object o1, Object o2) {
            Address c1 = (Address) o1;
            Address c2 = (Address) o2;
            // Orders by addressID strings only, using Chinese-locale collation rules.
            Collator myCollator = Collator.getInstance(java.util.Locale.CHINA);
            if (myCollator.compare(c1.addressID, c2.addressID) < 0) {
                return -1;
            } else if (myCollator.compare(c1.addressID, c2.addressID) > 0) {

                return 1;
            } else {
                return 0;
            }
        }
    }
}
