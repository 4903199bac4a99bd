package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer: the activity that Unity runs in, and the messages
 * that Unity's C# would receive, kept in order as "gameObject.method(message)".
 */
public class UnityPlayer {
	public static Activity currentActivity;

	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(gameObject + "." + method + "(" + message + ")");
	}
}
