// Stand-in for Unity's UnityPlayer (the host that loads this plug-in): it holds the current
// activity and prints and keeps each message that Unity would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Every message sent to Unity, as "object.method: text". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String object, String method, String text) {
		String message = object + "." + method + ": " + text;
		System.out.println("Unity received " + message);
		messages.add(message);
	}
}
