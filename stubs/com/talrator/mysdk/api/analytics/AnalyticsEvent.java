// Replacement of MySDK's analytics event (stubs/).
package com.talrator.mysdk.api.analytics;

import java.util.Map;

public class AnalyticsEvent {
    private final String name;
    private final String source;
    private final Map<String, Object> params;

    public AnalyticsEvent(String name, String source, Map<String, Object> params) {
        this.name = name;
        this.source = source;
        this.params = params;
    }

    @Override
    public String toString() {
        return name + " from " + source + " " + params;
    }
}
