// Replacement of MySDK's analytics manager (stubs/): there is no analytics server here, so each
// event is logged.
package com.talrator.mysdk.core.analytics;

import com.talrator.mysdk.api.analytics.AnalyticsEvent;
import com.talrator.mysdk.core.log.Logger;

public enum AnalyticsManager {
    INSTANCE;

    private final Logger logger = Logger.getLogger(AnalyticsManager.class);

    public void notifyEvent(AnalyticsEvent event) {
        logger.i("MySDK_Analytics", event.toString());
    }
}
