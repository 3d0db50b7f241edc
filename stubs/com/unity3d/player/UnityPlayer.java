// Stand-in for the Unity engine's player: prints each message to a Unity object and keeps it.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static Activity currentActivity;
    /** Each message sent, as "object.method(argument)". */
    public static final List<String> messages = new ArrayList<>();

    public static void UnitySendMessage(String object, String method, String argument)
    {
        // Only records the message; Unity would invoke the named object's method.
        String message = object + "." + method + "(" + argument + ")";
        System.out.println("UnitySendMessage " + message);
        messages.add(message);
    }
}
