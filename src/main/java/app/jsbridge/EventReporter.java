package app.jsbridge;

import com.appsflyer.b;
import com.appsflyer.e_2;
import com.appsflyer.p_2;

import java.util.List;

public interface EventReporter {
    void logInit();

    void logMessage(String s);

    boolean logEventList(List<e_2> events);

    boolean logFlag(boolean flag);

    boolean logCheck(String s);

    boolean logEventBatch(List<e_2> events);

    void logWarning(String s);

    boolean logPurchaseList(List<p_2> entries);

    void logDetail(String s);

    boolean logRecordList(List<b> entries);

    boolean logEnabled(String s);

    boolean logFailure(String s);

    boolean logSuccess(String s);

    void logInfo(String s);

    void logDebug(String s);

    boolean logAccepted(String s);

    boolean isEnabledFor(String message);

    boolean logPending(String s);

    void logNotice(String s);

    boolean logResult(String s);

    void logTrace(String s);

    void onInterstitialAdClicked(String s);

    void onRewardedVideoAdClosed(String s);

    void logAlert(String s);

    boolean logSkip(String s);

    void logLabel(String s);
}
