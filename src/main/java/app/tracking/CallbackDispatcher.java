/*
 * Listens on the EventBus for DATA_RECEIVED responses and routes each one by its action. One
 * action's body is parsed as an ApiResponse.SwitchState and applied through ConfigController;
 * another's is handed to TrackingManager2.reportEvent; other actions are ignored. register must be
 * called on the singleton before it receives anything.
 */
package app.tracking;

import com.appsflyer.JsonMapper;

import config.ConfigController;

import crypto.StringDecoder;

import events.EventBus;
import events.EventListener;
import events.EventType;

import model.ResponseContent;

import org.json.JSONObject;

import app.api.ApiResponse;

public class CallbackDispatcher implements EventListener {

    private static CallbackDispatcher __instance = null;

    /**
     * Creates the single instance on the first call and returns it afterwards.
     */
    public static CallbackDispatcher getInstance(){
        if(__instance==null)
            __instance=new CallbackDispatcher();
        return __instance;
    }

    public void register(){
        EventBus.getInstance().register(this, EventType.DATA_RECEIVED);
    }

    @Override
    public void onEvent(EventType event, Object data) {
        try {
            switch(event){
                case DATA_RECEIVED:
                    // A failed cast or a null action throws here and is caught below, so a bad
                    // event is only printed.
                    ResponseContent result = (ResponseContent) data;
                    String action = result.action;
                    int hashCode = action.hashCode();
                    // the hash code is checked first, then the decoded action name
                    if (hashCode == 1669335778 && action.equals(StringDecoder.decodeString(new byte[]{}, ""))) {
                        applySwitchState(result.body);
                    } else if (hashCode == -1460473257 && action.equals(StringDecoder.decodeString(new byte[]{}, ""))) {
                        forwardToTracking(result.body);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void applySwitchState(String json){
        try{
            ApiResponse.SwitchState entity = JsonMapper.getInstance().fromJson(json, ApiResponse.SwitchState.class);
            // If either parse fails, applyState is not called and the exception is only printed.
            ConfigController.getInstance().applyState(entity, new JSONObject(json));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void forwardToTracking(String data){
        TrackingManager2.getInstance().reportEvent(data);
    }
}
