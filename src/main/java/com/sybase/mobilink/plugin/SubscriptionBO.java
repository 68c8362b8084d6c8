/*
 * Shows one subscription in a user's list by turning the wrapped Subscription's fields into column
 * text. Nulls become empty text, and the id and time columns stay empty for a consolidated
 * database without those ml_subscription columns.
 */
package com.sybase.mobilink.plugin;

import com.sybase.mobilink.Subscription;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.Icon;

/**
 * A subscription of a user (a row of ml_subscription) in the user's list.
 */
class SubscriptionBO extends SQLAnyBaseItem {
    /** Upload and download times of a subscription that never synchronized. */
    static final Timestamp TS_JAN_1_1900 = Timestamp.valueOf("1900-01-01 00:00:00");

    private Subscription _subscription;

    SubscriptionBO(UserBO userBO, Subscription subscription) {
        super(subscription.getPublicationName(), userBO);
        _subscription = subscription;
    }

    public Icon getImage(boolean open) {
        return MLPluginImageConstants.ICON_REMOTEDB;
    }

    public String getDisplayName(int col) {
        boolean hasIdAndTimes = _subscription.getDatabase().hasSubscriptionSubscriptionIdAndLastUploadAndDownloadTimes();
        switch (col) {
        // Column 0, the tree label, repeats the publication name column.
        case 0:
        case UserBO.COL_PUB_NAME:
            return _subscription.getPublicationName();
        case UserBO.COL_REMOTE_ID:
            return _nonNull(_subscription.getRemoteId());
        case UserBO.COL_SUBSCRIPTION_ID:
            return hasIdAndTimes ? _nonNull(_subscription.getSubscriptionId()) : "";
        case UserBO.COL_PROGRESS:
            BigDecimal progress = _subscription.getProgress();
            // String.valueOf uses BigDecimal.toString, so a value with negative scale prints in
            // exponent form, such as 1E+3.
            return progress == null ? "" : String.valueOf(progress);
        case UserBO.COL_LAST_UPLOAD_TIME:
            return hasIdAndTimes ? _getDisplayTimestamp(_subscription.getLastUploadTime()) : "";
        case UserBO.COL_LAST_DOWNLOAD_TIME:
            return hasIdAndTimes ? _getDisplayTimestamp(_subscription.getLastDownloadTime()) : "";
        }
        return "";
    }

    private static String _nonNull(String s) {
        return s == null ? "" : s;
    }

    private static String _getDisplayTimestamp(Timestamp ts) {
        // A null time or exactly 1900-01-01 00:00:00 shows the parenthesized never text;
        // Timestamp.equals also compares nanoseconds, so only that exact value matches.
        return (ts == null || ts.equals(TS_JAN_1_1900)) ? Support.getString("TBLC_NEVER_PARENTHESIZED")
                : SQLAnyUtils.getDisplayTimestamp(ts, false);
    }

    public void releaseResources() {
        _subscription = null;
        super.releaseResources();
    }
}
