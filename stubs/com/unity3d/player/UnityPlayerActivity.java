package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is the host and is not rebuilt here):
 * a plain Activity that the game's native side extends.
 */
public class UnityPlayerActivity extends Activity {
}
