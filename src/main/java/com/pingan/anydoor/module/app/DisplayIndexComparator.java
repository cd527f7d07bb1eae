package com.pingan.anydoor.module.app;

import com.garnonia.hyperion.core.hflog.HFLogger;
import com.pingan.anydoor.module.app.model.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by displayIndex as an integer. If either value cannot be parsed, the pair is treated
 * as equal.
 */
final class DisplayIndexComparator implements Comparator {
    private ADAppManager manager;

    DisplayIndexComparator(ADAppManager manager) {
    }

    private static int compareByDisplayIndex(AppInfo app1, AppInfo app2) {
        int app1Id = 0;
        try {
            app1Id = Integer.valueOf(app1.displayIndex) - Integer.valueOf(app2.displayIndex);
        } catch (Exception e) {
            HFLogger.e("ADAppManager", e);
        }
        return app1Id;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        return compareByDisplayIndex(((AppInfo) lhs), ((AppInfo) rhs));
    }
}
