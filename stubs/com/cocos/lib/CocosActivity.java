package com.cocos.lib;

import android.app.Activity;

/** Stand-in for the Cocos Creator engine's Activity (no registry serves the engine): a plain Activity. */
public class CocosActivity extends Activity {
}
