// Plain stand-in for the Unity engine (stubs/): the engine is not rebuilt.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The game's activity, which Unity's scripts hand to Android plug-ins. */
    public static Activity currentActivity;
}
