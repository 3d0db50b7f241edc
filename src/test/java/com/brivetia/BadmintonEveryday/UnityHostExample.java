/*
 * Runs AndroidMgr calls listed in the calls system property against a started Unity activity with
 * WeChat registered, printing what each call does. Each entry, split on ';', is a method name and
 * its arguments separated by whitespace. It is matched by reflection to every public AndroidMgr
 * method with that name and that many parameters, then invoked statically. The return value, any
 * toast and any started intent are printed after each call.
 */
package com.brivetia.BadmintonEveryday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.unity3d.player.UnityPlayerNativeActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Unity host: starts the player's activity, with WeChat installed, then calls the AndroidMgr
 * method of each entry in -Dcalls="method arg...; ..." as a Unity script does. Runs only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    @Test
    public void run() throws Exception
    {
        // Sends Android log output to standard output so it appears next to the printed call
        // results.
        ShadowLog.stream = System.out;
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Activity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        System.out.println("application: " + activity.getApplication().getClass().getName());
        // With the property unset, the one empty entry splits to [""], which names no method, so
        // nothing runs. For "sendScore 10" the words are ["sendScore", "10"], which matches a
        // one-parameter sendScore.
        for (String call : System.getProperty("calls", "").split(";"))
        {
            String[] words = call.trim().split("\\s+");
            for (Method method : AndroidMgr.class.getMethods())
            {
                // Every overload with the same name and parameter count is invoked, not just the
                // first one found.
                if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1)
                {
                    continue;
                }
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++)
                {
                    // Only int parameters are parsed with Integer.valueOf. Every other parameter
                    // gets the word as a String.
                    args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(words[i + 1]) : words[i + 1];
                }
                System.out.println("> " + call.trim());
                // Cleared before each call so that the toast printed below belongs to this call
                // alone.
                ShadowToast.reset();
                // A null receiver, because the AndroidMgr entry points are called as static
                // methods.
                Object result = method.invoke(null, args);
                if (method.getReturnType() != void.class)
                {
                    System.out.println("returned: " + result);
                }
                if (ShadowToast.getTextOfLatestToast() != null)
                {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                }
                // Taking the next started intent removes it from the queue, so each intent is
                // printed once.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null)
                {
                    System.out.println("started: " + started);
                }
            }
        }
    }
}
