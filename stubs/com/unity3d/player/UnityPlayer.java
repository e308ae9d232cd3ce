// Stand-in for the Unity engine's player view: a plain FrameLayout with the lifecycle calls the activity makes.
// Messages to the game are printed, one line each, and kept in a list.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    public static final List<String[]> messages = new ArrayList<>();
    public String state = "created";

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static synchronized void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        System.out.println("UnitySendMessage(" + object + ", " + method + ", " + message + ")");
    }

    public void quit() { state = "quit"; }
    public void pause() { state = "paused"; }
    public void resume() { state = "resumed"; }
    public void start() { state = "started"; }
    public void stop() { state = "stopped"; }
    public void lowMemory() {}
    public void configurationChanged(Configuration config) {}
    public void windowFocusChanged(boolean hasFocus) {}

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}
