/*
 * Sends named callbacks from Java to Unity as one JSON string through
 * UnityPlayer.UnitySendMessage. A lazily created singleton holds the target game object name. Init
 * must run before Callback so that messages reach the intended object.
 */
package com.sy4399.hl;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调 Unity: 把回调名与消息发给 Init 设定的游戏物件 (方法 SdkUnityFunction.InvokeCallback)。
 * 消息为 JSON: {"callback": 回调名, "message": 消息}
 */
public class AndroidCallbackUnity {
	private static AndroidCallbackUnity instance;
	private String gameObjectName = "";

	public static AndroidCallbackUnity getInstance() {
		if (instance == null) {
			instance = new AndroidCallbackUnity();
		}
		return instance;
	}

	public void Init(String gameObjectName) {
		this.gameObjectName = gameObjectName;
	}

	public void Callback(String name, String message) {
		JSONObject json = new JSONObject();
		try {
			json.put("callback", name);
			json.put(SdkUnityFunction.message, message);
		} catch (JSONException e) {
			// JSONException is rethrown unchecked, so callers of Callback need no try block.
			throw new IllegalStateException(e);
		}
		UnityPlayer.UnitySendMessage(gameObjectName, SdkUnityFunction.InvokeCallback, json.toString());
	}
}
