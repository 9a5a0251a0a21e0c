/*
 * Checks how many Firebase logEvent lines one ad revenue report produces, before and after
 * conversion data is set.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import com.android.game.BuildConfig;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    private static long events(String text) {
        return ShadowLog.getLogsForTag("Firebase").stream().filter(l -> l.msg.startsWith(text)).count();
    }

    // the revenue keys are hidden strings, "" in this build
    @Test
    public void adRevenueGivesImpressionThenDailyWeightedAndThresholdEvents() {
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        reporter.init();
        ShadowLog.clear();
        com.appsflyer.AdHub.onAdRevenue("{\"\":0.5}");
        assertEquals(1, events("logEvent "));

        reporter.setConversionData("{\"\":0.3}");
        // The log is cleared between steps, so each count covers a single revenue call.
        ShadowLog.clear();
        com.appsflyer.AdHub.onAdRevenue("{\"\":0.5}");
        // The same revenue now gives eight events; seven are named with BuildConfig.PRODUCT_NAME,
        // which leaves one without that prefix.
        assertEquals(8, events("logEvent "));
        assertEquals(7, events("logEvent " + BuildConfig.PRODUCT_NAME + " "));
    }
}
