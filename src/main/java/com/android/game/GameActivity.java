package com.android.game;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.billing.AdBridge;
import app.bridge.EventBridge;
import app.jsbridge.GameHost;

/**
 * The launcher Activity: the game engine's Activity, handed to GameHost with the bridge that pushes values to the
 * game's script.
 */
public class GameActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the engine's content view exists before it is handed
        // to GameHost.
        GameHost.getInstance().start(this, new EventBridge(), findViewById(android.R.id.content));
        AdBridge.init(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GameHost sees each result after the engine has.
        GameHost.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
