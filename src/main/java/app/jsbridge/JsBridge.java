/*
 * Static entry points that log analytics events, control ad placements and icons, read remote
 * settings from SdkState, drive vibration, and report device facts. Results that go back to
 * JavaScript are passed through ExportJavaFunction.CallBackToJS with the caller's callback object;
 * the matching getters return the same values directly. Many calls that touch the UI or ads are
 * posted to the AppGlobals main handler, so they run later on the main thread and the method
 * returns at once. Shared state lives outside this class: SdkState holds configuration, user ids
 * and synced time, AdFacade owns ad readiness, and GameHost supplies the current activity and the
 * enabled flag that startSession sets.
 */
package app.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppGlobals;
import com.appsflyer.k_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.SdkState;
import app.device.TrackingFacade;
import app.util.AppInfo;
import app.util.AppUtils;
import app.util.DeviceInfo;
import app.util.EventLogger;
import app.util.SplashOverlay;
import app.util.VibrationHelper;
import ads2.AdFacade;
import app.mediation.MediationAdController;
import crypto.StringDecoder;

/**
 * Has no instance state apart from the static log tag, and every member is static, so callers
 * never need an instance.
 */
public class JsBridge {
	/**
	 * Calls com.appsflyer.AdHub.trackEvent on the calling thread, passing value and extra through
	 * unchanged.
	 */
	public static void trackAppsFlyer(String eventName,final String value,final  Object extra) {
		com.appsflyer.AdHub.trackEvent(eventName, value,extra);
	}
	public static void sendAfEvent(String af_event) {
		StringDecoder.decode(new byte[]{}, "");
		com.appsflyer.d_2.a(af_event);
	}
	/**
	 * The event is recorded only when the posted runnable runs, after this method has already
	 * returned.
	 */
	public static void sendCallback(final String eventname,final String value) {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				EventLogger.logEvent(AppGlobals.getApplication(), eventname, value);
			}});
	}
	/**
	 * Delegates to sendRecord with forceSend false, so an empty value is dropped there with only
	 * an error log.
	 */
	public static void sendTextEvent(String eventName,String value) {
		sendRecord(eventName,value,false);
	}
	/**
	 * A null params map is dropped with no log; otherwise the map and count are captured and
	 * logged on the main thread. sendParsedWithFlag relies on this by passing an empty map when
	 * parsing fails.
	 */
	public static void sendMapWithFlag(final String eventName,final Map<String,String> params,final int count){
		StringDecoder.decode(new byte[]{}, "");
		if(params!=null){
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					EventLogger.logEventWithParamsCount(AppGlobals.getApplication(), eventName, params, count);
				}});	
		}
	}
	
	/**
	 * Tracking goes through TrackingFacade on the calling thread, not the main handler.
	 */
	public static void sendRecord(String key,String value,boolean forceSend) {
		String _s = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + forceSend;
		// TextUtils.isEmpty is true for both null and "", so either case logs an error and tracks
		// nothing.
		if(TextUtils.isEmpty(value)){
			Log.e(getLogTag(),StringDecoder.decode(new byte[]{},""));
			return;
		}
		// Exceptions from TrackingFacade are caught and printed, so a tracking failure never
		// reaches the caller as an exception.
		try{
			TrackingFacade.trackStringEventOption(key,value,forceSend);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the forwardPair path with forceSend false; unlike sendTextEvent, it does not reject an
	 * empty value.
	 */
	public static void sendStringEvent(String key,String value) {
		forwardPair(key,value,false);
	}
	
	/**
	 * Same shape as sendMapWithFlag without a count: a null map is skipped, and a non-null one is
	 * logged on the main thread.
	 */
	public static void sendMapEvent(final String eventName,final Map<String,String> params) {
		StringDecoder.decode(new byte[]{}, "");
		if(params!=null){
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					EventLogger.logEventWithParams(AppGlobals.getApplication(), eventName, params);
					}});			
		}
	}
	
	/**
	 * The only guard is on the key: a key equal to the string StringDecoder returns stops here.
	 * Any other key, whatever its value, reaches trackAppEventOption.
	 */
	public static void forwardPair(String key,String value,boolean forceSend) {
		String _s = StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + value + StringDecoder.decode(new byte[]{}, "") + forceSend;
		if (StringDecoder.decode(new byte[]{}, "").equals(key)) return ;
		TrackingFacade.trackAppEventOption(key, value, forceSend);
	}
	
	public static void sendObjectMapEvent(String eventName, Map<String, Object> customParams) {
		forwardMap(eventName, customParams, false);
	}
	
	/**
	 * Has no guard at all; eventName and the map go to TrackingFacade as given.
	 */
	public static void forwardMap(String eventName, Map<String, Object> customParams, boolean flag) {
		String _s = StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + flag;
		TrackingFacade.trackMapEventOption(eventName, customParams, flag);
	}
	
	public static void forwardJson(String eventName, JSONObject params, boolean flag) {
		TrackingFacade.trackJsonEventOption(eventName, params, flag);
	}
	
	/**
	 * The key/value pair is handed to TrackingFacade.setBaseUrl rather than to an event tracker.
	 */
	public static void forwardData(String key, String value) {
		StringDecoder.decode(new byte[]{}, "");
		TrackingFacade.setBaseUrl(key, value);
	}
	
	/**
	 * Records the event as a count: the value sent is always the fixed integer 1.
	 */
	public static void forwardFlag(String eventName, boolean flag) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventName + StringDecoder.decode(new byte[]{}, "") + flag;
		// Uses the same key guard as forwardPair.
		if (StringDecoder.decode(new byte[]{}, "").equals(eventName)) return ;
		TrackingFacade.trackIntEventOption(eventName, 1, flag);
	}
	
	/**
	 * Checks connectivity synchronously on the calling thread. The boolean goes back through the
	 * callback object instead of a return value; isNetworkReady is the direct-return form.
	 */
	public static void replyNetworkReady(Object callBack) {
		StringDecoder.decode(new byte[]{}, "");
		boolean ready = DeviceInfo.isNetworkAvailable(AppGlobals.getApplication());
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), ready);
	}
	
	public static boolean isNetworkReady() {
		StringDecoder.decode(new byte[]{}, "");
		return DeviceInfo.isNetworkAvailable(AppGlobals.getApplication());
	}
	/**
	 * Computed once when the class loads and shared by every error log in this class.
	 */
	private static String logTag=StringDecoder.decode(new byte[]{}, "");
	static String getLogTag() {
		return logTag;
	}
	/**
	 * The four ints are passed unchanged to showOkSpinIcon on the main thread; this class gives
	 * them no meaning.
	 */
	public static void reportMetrics(final String eventKey, final int first, final int second, final int third, final int fourth) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showOkSpinIcon(eventKey, first, second, third, fourth);
				}});
		}
		
	/**
	 * Passes the raw params string to SdkState.refresh synchronously.
	 */
	public static void updateConfig(String params) {
		StringDecoder.decode(new byte[]{}, "");
		SdkState.getInstance().refresh(params);
	}
	
	/**
	 * Reads ad readiness for eventKey on the calling thread and sends it to JavaScript through the
	 * callback.
	 */
	public static void replyHasEvent(Object callBack, String eventKey) {
		StringDecoder.decode(new byte[]{}, "");
		boolean ready = AdFacade.getInstance().isAdReady(eventKey);
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), ready);	}
	
	/**
	 * Same posting pattern as reportMetrics, with an extra boolean, targeting showAdFlyIcon.
	 */
	public static void reportFull(final String eventKey, final int first, final int second, final int third, final int fourth, final boolean flag) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showAdFlyIcon(eventKey, first, second, third, fourth, flag);
				}});
		}
	
	public static void dispatchEvent(final String eventKey) {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
						AdFacade.getInstance().isAdReady(eventKey);
				}});
	}
	
	/**
	 * Posted to the main thread like the other icon calls; it ends in consumeOkSpinOrder.
	 */
	public static void deleteEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().consumeOkSpinOrder(eventKey);
				}});
		}
		
	/**
	 * Hides the icon for eventKey on the main thread.
	 */
	public static void stopEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().hideIcon(eventKey);
				}});
		}
	
	/**
	 * The page string becomes the message passed to EventLogger.logWarning, posted to the main
	 * thread.
	 */
	public static void openPage(final String page) {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				EventLogger.logWarning(AppGlobals.getApplication(), page);
				}});
		}
		
	public static void reportSamples(final String eventKey,final  int first,final  int second,final  int third, final int fourth) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showCashCatIcon(eventKey, first, second, third, fourth);
				}});
		}
	
	/**
	 * Posts pattern and repeat to VibrationHelper.vibrateFromJson on the main thread, using the
	 * application context rather than an activity.
	 */
	public static void showStringInt(final String pattern,final  int repeat) {
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				VibrationHelper.vibrateFromJson(AppGlobals.getApplication(), pattern, repeat);
			}
		});
	}
	/**
	 * Cancels vibration through VibrationHelper; no cache is read or cleared.
	 */
	public static void clearCache() {
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				VibrationHelper.cancelVibration(AppGlobals.getApplication());
			}
		});
	}
	/**
	 * length and pattern are passed to vibrateOneShot in that order.
	 */
	public static void showIntPair(final  int length, final int pattern) {
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				VibrationHelper.vibrateOneShot(AppGlobals.getApplication(), length, pattern);
			}
		});
	}
	/**
	 * Runs on the calling thread and returns whatever AppUtils.isAppInstalled reports for cacheKey
	 * with the application context.
	 */
	public static boolean hasCache(String cacheKey) {
		return AppUtils.isAppInstalled(AppGlobals.getApplication(),
				cacheKey);
	}
	
	/**
	 * Unlike the other show calls, this one needs an activity. GameHost's current activity is read
	 * when the runnable runs, not when this method is called.
	 */
	public static void reportWithContext(final String eventKey, final int first, final int second, final int third,final  int fourth) {
		String _s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showVcPanel(GameHost.getInstance().getCurrentActivity(), eventKey, first, second, third, fourth);
				}});
		}
	
	/**
	 * Forwards the key and four ints to showFlatAdsIcon on the main thread.
	 */
	public static void reportSpecial(final String eventKey, final int first, final int second, final int third, final int fourth) {
		String _s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showFlatAdsIcon(eventKey, first, second, third, fourth);
				}});
		}
	/**
	 * Calls AppUtils.isAppInstalled on the main thread with the activity current at run time; the
	 * boolean it returns is not used.
	 */
	public static void deleteRecord(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
				AppGlobals.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						AppUtils.isAppInstalled(GameHost.getInstance().getCurrentActivity(), eventKey);
						}});
		}
		/**
		 * data is parsed into a string map. A null or empty result logs the raw data instead of
		 * being recorded, and any exception from parsing or logging is printed and swallowed.
		 */
		public static void saveMapById(final int key, String data) {
			String s = StringDecoder.decode(new byte[]{}, "") + key;
			try{
				final Map<String, String> map = AppUtils.parseJsonToMap(data);
				if (map != null && !map.isEmpty()){
					SdkState.getInstance().logEvent(key, map);
				} else {
					Log.e(getLogTag(), StringDecoder.decode(new byte[]{}, "") + data);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	/**
	 * sessionId is not read. GameHost.enabled is set at once on the calling thread, while the
	 * startup steps run about 10 ms later on the main thread.
	 */
	public static void startSession(String sessionId) {
        StringDecoder.decode(new byte[]{}, "");
		GameHost.getInstance().enabled = true;
		AppGlobals.getMainHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs in a fixed order: dismiss the splash, replay events deferred by
				// DeferredReporter, then apply SdkState's pending config.
				SplashOverlay.getInstance().dismiss();
				DeferredReporter.getInstance().replayPending();
				SdkState.getInstance().applyPendingConfig();
			}}, 10);
	}
	
	/**
	 * Starts tracking with GameHost's current activity; exceptions are printed and swallowed.
	 */
	public static void initTracker() {
		StringDecoder.decode(new byte[]{}, "");
	    try{
	        com.appsflyer.AdHub.startTracking(GameHost.getInstance().getCurrentActivity());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * The layout change is posted so that setAdLayout runs on the main thread.
	 */
	public static void setLevel(final int level) {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().setAdLayout(level);
			}
		});
	}
	
	/**
	 * eventKey is ignored. The tag is stored with an empty params string before startSession
	 * schedules its delayed work.
	 */
	public static void recordAndStart(String eventKey, int levelId, String value) {
        GameHost.getInstance().setEventTag(levelId, value, "");
        startSession(value);
	}
	
	/**
	 * Same as recordAndStart, except the caller's params string is stored with the tag.
	 */
	public static void recordWithParams(String eventKey, int levelId, String value,String params){
		GameHost.getInstance().setEventTag(levelId, value, params);
		startSession(value);
	}
	
	/**
	 * Flushes SdkState synchronously on the calling thread.
	 */
	public static void resetState() {
		StringDecoder.decode(new byte[]{}, "");
		SdkState.getInstance().flush();
	}
	
	/**
	 * Builds the level list from one JSON array stored under a key returned by StringDecoder.
	 * setLevels is called even when parsing fails, so a failure can leave an empty or partial
	 * list.
	 */
	public static void applyIntArray(String json) {
		StringDecoder.decode(new byte[]{}, "");
		List<Integer> levels = new ArrayList<Integer>();
		try{
			JSONObject root = new JSONObject(json);			
			JSONArray levelArray = root.getJSONArray(StringDecoder.decode(new byte[]{90, 92, 94, 7, 111, 13, 93, 64}, ""));
			for(int i=0;i<levelArray.length();i++){
				// A non-Integer element throws ClassCastException, which ends the loop and keeps
				// the earlier items. Example: the array [3, 5, "x"] yields the list [3, 5].
				levels.add((Integer)levelArray.get(i));
			}
		}catch(Exception e){
			e.printStackTrace();
		}		
		SdkState.getInstance().setLevels(levels);
	}
	
	/**
	 * Converts SdkState's synced time to float. Values above 2^24 lose their low-order digits;
	 * getTimestamp returns the same source value as a long.
	 */
	public static float getRemainingTime() {
		StringDecoder.decode(new byte[]{}, "");
		return SdkState.getInstance().getSyncedTime();
	}
	
	/**
	 * Exceptions from logEventLabel are printed and swallowed.
	 */
	public static void saveIntValue(int id,String response) {
		String s = StringDecoder.decode(new byte[]{}, "") + id;
		try{
			SdkState.getInstance().logEventLabel(id, response);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static String getString(String key, String defaultValue) {
		return SdkState.getInstance().getString(key, defaultValue);
	}
	public static long getTimestamp() {
		StringDecoder.decode(new byte[]{}, "");
		return SdkState.getInstance().getSyncedTime();
	}
	
	public static void doNothing(String value) {
	}
	
	public static void logFlag(boolean debugEnable) {
		String s = StringDecoder.decode(new byte[]{}, "") + debugEnable;
	}
	
	
	/**
	 * Runs on the calling thread, not through the main handler.
	 */
	public static void trackLocal(String value) {
		StringDecoder.decode(new byte[]{}, "");
		AdFacade.getInstance().logSimpleEvent(value);
	}
	
	/**
	 * Loads the icon for eventKey on the main thread.
	 */
	public static void markEvent(final String eventKey) {
			String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
							AdFacade.getInstance().loadOkSpinIcon(eventKey);
					}});
		}
	
	
	/**
	 * destroyAds runs on the main thread.
	 */
	public static void flushEvents() {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().destroyAds();
				}});
	}
	
	public static void uploadLogs(final String appId){
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
		// The app identifier is chosen when the runnable runs: a null or empty appId falls back to
		// this app's own identifier from AppInfo.
		String app = TextUtils.isEmpty(appId)?
				AppInfo.getAppIdentifier(AppGlobals.getApplication()):appId;
		// The store link is opened with the current activity and SdkState's customer user id.
		AppUtils.openStoreLink(GameHost.getInstance().getCurrentActivity(), 
    			app, SdkState.getInstance().getCustomerUserId());
    		}});
	}
	
	/**
	 * Reports SdkState.isTrackingReady directly; replyEnabled sends the same value through a
	 * callback.
	 */
	public static boolean isEnabled() {
		StringDecoder.decode(new byte[]{}, "");
		boolean enabled = SdkState.getInstance().isTrackingReady();
		String mediator = StringDecoder.decode(new byte[]{}, "") + enabled;
		
		return enabled;
	}
	public static void replyEnabled(Object callBack) {
		StringDecoder.decode(new byte[]{}, "");
		boolean enabled = SdkState.getInstance().isTrackingReady();
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), enabled);	}
	
	
	/**
	 * isQueued and replyHasRecord both read isInterstitialReady; one returns the value and the
	 * other calls back with it.
	 */
	public static boolean isQueued(String event_key) {
		StringDecoder.decode(new byte[]{}, "");
		return AdFacade.getInstance().isInterstitialReady(event_key);
	}
	public static void replyHasRecord(Object callBack, String event_key) {
		StringDecoder.decode(new byte[]{}, "");
		boolean queued = AdFacade.getInstance().isInterstitialReady(event_key);
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), queued);	}
	
	/**
	 * Reads a float setting from SdkState, with f as the fallback value.
	 */
	public static float getFloat(String keySymbol, float f) {
		return SdkState.getInstance().getFloat(keySymbol, f);
	}
	
	/**
	 * Reads a custom flag from SdkState on the calling thread.
	 */
	public static boolean isFlagSet(String key) {
		return SdkState.getInstance().isCustomFlag(key);
	}
	
	/**
	 * Hides the OkSpin icon for eventKey on the main thread.
	 */
	public static void queueEvent(final String eventKey) {
		String _s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().hideOkSpinIcon(eventKey);
				}});
		}
	
	/**
	 * Reads a boolean setting from SdkState, with defaultValue as the fallback.
	 */
	public static boolean getFlag(final String key, final boolean defaultValue) {
		return SdkState.getInstance().getFlag(key, defaultValue);
	}
	
	/**
	 * Opens the interactive view for eventKey on the main thread.
	 */
	public static void finishEvent(final String eventKey) {
		String s;
		s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().openOkSpinInteractive(eventKey);
				}});
		}
	
	/**
	 * Both gates are checked when the runnable runs, not when this method is called, so the
	 * cooldown is measured at posting-execution time.
	 */
	public static void sendIfAllowed(final String eventKey) {
		StringDecoder.decode(new byte[]{}, "");AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// skip when not sampled or when the last show was too recent
				if (!AppUtils.shouldSample(SdkState.getInstance().getSampleRate())){
					getLogTag();
					StringDecoder.decode(new byte[]{}, "");
					return;
				}
				Date now = new Date();
				// Date.getTime is in epoch milliseconds, so getLastShownTime is compared on the
				// same millisecond scale.
				long elapsed = now.getTime() -  MediationAdController.getInstance().getLastShownTime() ;
				
				// The minimum interval is in seconds and is scaled by 1000. Example: an interval
				// of 30 with the last show 20,000 ms ago gives 20,000 < 30,000, so no interstitial
				// is shown.
				if (elapsed < SdkState.getInstance().getMinShowInterval() * 1000){
					getLogTag();
					StringDecoder.decode(new byte[]{}, "");
					return;
				}
				AdFacade.getInstance().showInterstitial(eventKey);
				}});}
	
	/**
	 * channel is passed to SdkState.trackEvent synchronously.
	 */
	public static void setChannel(String channel) {
		StringDecoder.decode(new byte[]{}, "");
		SdkState.getInstance().trackEvent(channel);
	}
	
	/**
	 * setting is passed to SdkState.reportError on the calling thread.
	 */
	public static void updateSetting(String setting) {
		String s = StringDecoder.decode(new byte[]{}, "") + setting;
		SdkState.getInstance().reportError(setting);
	}
	
	/**
	 * The JSON is parsed on the calling thread before posting. A null parse result sends no event
	 * at all, unlike sendParsedWithFlag.
	 */
	public static void sendParsedEvent(final String eventName,final  String json) {
		StringDecoder.decode(new byte[]{}, "");
		final Map<String, String> params = AppUtils.parseJsonToMap(json);
	if(params!=null){
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				EventLogger.logEventWithParams(AppGlobals.getApplication(), eventName, params);
				}});			
	}
	}
	
	public static void sendParsedWithFlag(final String eventName,final  String json,final  int flag) {
		StringDecoder.decode(new byte[]{}, "");
		Map<String, String> params = AppUtils.parseJsonToMap(json);
		// A failed parse becomes an empty map, so the event is still logged, just with no
		// parameters.
		if(params==null){
			params = new HashMap<String,String>();
		}
		sendMapWithFlag(eventName, params, flag);	
	}
	
	/**
	 * Hides the AdFly icon for eventKey on the main thread.
	 */
	public static void cancelEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().hideAdFlyIcon(eventKey);
				}});
	}
		
	/**
	 * Hides the CashCat icon for eventKey on the main thread.
	 */
	public static void pauseEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().hideCashCatIcon(eventKey);
				}});
		}
	
	/**
	 * Shows the icon for eventKey on the main thread.
	 */
	public static void resumeEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showIcon(eventKey);
				}});
		}
		
	/**
	 * Only reads isOkSpinIconReady on the calling thread; no lock is taken or held.
	 */
	public static boolean tryLockEvent(String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		boolean locked = AdFacade.getInstance().isOkSpinIconReady(eventKey);
		String s2 = StringDecoder.decode(new byte[]{}, "") + locked;
		return locked;
	}
	
	/**
	 * Returns isOkSpinInteractiveReady for eventKey synchronously.
	 */
	public static boolean canSendEvent(String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		return AdFacade.getInstance().isOkSpinInteractiveReady(eventKey);
	}
		
	/**
	 * Hides the FlatAds icon for eventKey on the main thread.
	 */
	public static void retryEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().hideFlatAdsIcon(eventKey);
				}});
	}
	
	/**
	 * Removes the icon for eventKey on the main thread.
	 */
	public static void confirmEvent(final String eventKey) {
		String s = StringDecoder.decode(new byte[]{}, "") + eventKey;
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().removeIcon(eventKey);
				}});
	}
	
	/**
	 * Counts eventName once through forwardFlag with flag false, so the same key guard applies.
	 */
	public static void sendEvent(String eventName) {
		forwardFlag(eventName, false);
	}

	/**
	 * Exceptions from logEventWithValue are printed and swallowed.
	 */
	public static void saveTriple(int eventId,String key,String value){
		String log =StringDecoder.decode(new byte[]{}, "") + eventId;
		try{
			SdkState.getInstance().logEventWithValue(eventId,key,value);
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * data is passed to SdkState.openLink on the calling thread.
	 */
	public static void saveUserData(final String data){
		String log=StringDecoder.decode(new byte[]{}, "") + data;
    	SdkState.getInstance().openLink(data);
	}

	/**
	 * Sends SdkState's user id to JavaScript through the callback; getSessionId returns the same
	 * value.
	 */
	public static void replySessionId(Object callBack) {
		StringDecoder.decode(new byte[]{}, "");
        String sessionId = SdkState.getInstance().getUserId();
        ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), sessionId);
	}
	
	/**
	 * The synced time goes back as a long, avoiding the precision loss of getRemainingTime's
	 * float.
	 */
	public static void replyTimestamp(Object callBack){
		StringDecoder.decode(new byte[]{}, "");
		long timestamp=SdkState.getInstance().getSyncedTime();
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), timestamp);
	}
	
	/**
	 * Sends the trimmed tag from getLocaleTag to JavaScript through the callback.
	 */
	public static void replyLocaleTag(Object callBack){ 
		StringDecoder.decode(new byte[]{}, "");
		String localeTag = getLocaleTag();
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), localeTag);
	}
	
	/**
	 * Sends the default locale's country to JavaScript through the callback.
	 */
	public static void replyCountryCode(Object callBack){
		StringDecoder.decode(new byte[]{}, "");
		String country = getCountryCode();
		ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), country);
	}

	/**
	 * Starts from the resource configuration locale. A null or empty string is returned unchanged;
	 * otherwise one substring is replaced and the result is split, keeping only the first two
	 * parts when there are more than two.
	 */
	public static String getLocaleTag() {
			StringDecoder.decode(new byte[]{}, "");	
		String s = AppGlobals.getApplication().getResources().getConfiguration().locale.toString();
		String log=StringDecoder.decode(new byte[]{}, "") + s;	
		if(!TextUtils.isEmpty(s)){
			s = s.replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			String[] slist = s.split(StringDecoder.decode(new byte[]{}, ""));
			if(slist.length>2){
				// Example: a split into a, b and c becomes a, then the joiner string, then b; the
				// third part is dropped.
				s = slist[0] + StringDecoder.decode(new byte[]{}, "") + slist[1];
			}			
		}
			
		String log2=StringDecoder.decode(new byte[]{}, "") + s;	
		return s;
	}	
	/**
	 * Uses the JVM default locale, which can differ from the configuration locale that
	 * getLocaleTag reads; the result is empty when that locale has no country.
	 */
	public static String getCountryCode(){
		StringDecoder.decode(new byte[]{}, "");	
		String s = Locale.getDefault().getCountry();
		String log=StringDecoder.decode(new byte[]{}, "") + s;	
		return s;
	}

	/**
	 * Returns AdFacade.isAdReady for event on the calling thread.
	 */
	public static boolean isRecorded(final String event){
		StringDecoder.decode(new byte[]{}, "");
		return AdFacade.getInstance().isAdReady(event);
	}
	
	/**
	 * The steps run in order: log the request, read readiness once, send that value to JavaScript,
	 * and post requestRewardedAd only if it was true. The callback therefore fires before the ad
	 * request starts.
	 */
	public static void replyAndConsumeEvent(Object callBack, final String eventKey){
		StringDecoder.decode(new byte[]{}, "");
		AdFacade.getInstance().logAdRequest(eventKey);
    	boolean ready = AdFacade.getInstance().isAdReady(eventKey);
    	ExportJavaFunction.CallBackToJS(callBack, StringDecoder.decode(new byte[]{}, ""), ready);	
    	if(ready){
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
							AdFacade.getInstance().requestRewardedAd(eventKey);
					}});	///判断下是否有广告需要播放    		
    	}
	}
	/**
	 * Synchronous form of replyAndConsumeEvent: it returns the readiness read once and posts the
	 * request only when that value is true.
	 */
	public static boolean consumeEvent(final String eventKey) {
		StringDecoder.decode(new byte[]{}, "");
		AdFacade.getInstance().logAdRequest(eventKey);
		if(AdFacade.getInstance().isAdReady(eventKey)){
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
							AdFacade.getInstance().requestRewardedAd(eventKey);
					}});	///判断下是否有广告需要播放
			return true;
		}
		return false;
	}
	
	/**
	 * showRewarded runs on the main thread without a readiness check here.
	 */
	public static void handleEvent(final String eventKey) {
		StringDecoder.decode(new byte[]{}, "");
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				AdFacade.getInstance().showRewarded(eventKey);
				}});
	}

	/**
	 * Returns SdkState's user id as the session id.
	 */
	public static String getSessionId(){
		StringDecoder.decode(new byte[]{}, "");
		String sessionId = SdkState.getInstance().getUserId();
		String s = StringDecoder.decode(new byte[]{}, "") + sessionId;
		return sessionId;
	}
	
	public static String getDeviceId(){
		StringDecoder.decode(new byte[]{}, "");
		String deviceId = k_2.d();
		String s = StringDecoder.decode(new byte[]{}, "") + deviceId;
		return deviceId;
	}

}
