/*
 * Pushes a named value into the running Cocos JavaScript runtime by building a script around the
 * name and the escaped value and evaluating it on the game thread. It does nothing and returns
 * false when GameHost is disabled or the current activity is not a CocosActivity.
 */
package app.bridge;

import android.util.Log;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import app.jsbridge.GameHost;
import app.jsbridge.BaseReporter;
import crypto.StringDecoder;

/**
 * Description：cocos接口桥接,直接通过CocosJavascriptJavaBridge进行js调用
 */
public class CocosEvalBridge extends BaseReporter {

    private final String logTag = StringDecoder.decode(new byte[]{}, "");

    @Override
    protected boolean putValue(String name, String value) {
        if (!GameHost.getInstance().enabled) {
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            return false;
        }

        //全局调用
        final String script = StringDecoder.decode(new byte[]{}, "") + name
                + StringDecoder.decode(new byte[]{}, "") + escapeScriptValue(value) + StringDecoder.decode(new byte[]{}, "");
        //只有在CocosActivity容器中才执行js
        if (GameHost.getInstance().getCurrentActivity() instanceof CocosActivity) {
            // Evaluation is posted to the game thread instead of running on the caller's thread,
            // so true means the script was scheduled, not that it has already run.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(script);
                }
            });
            return true;
        }
        return false;
    }

}
