// Stand-in for the China Mobile billing SDK: pays nothing unless a test sets paysForTest.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;

public class GameInterface
{
    public static boolean musicEnabledForTest = true;
    public static boolean paysForTest = false;

    public interface IPayCallback
    {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback
    {
        void onConfirmExit();
        void onCancelExit();
    }

    public static void initializeApp(Activity activity)
    {
    }

    public static boolean isMusicEnabled()
    {
        return musicEnabledForTest;
    }

    public static void doBilling(Activity activity, boolean useSms, boolean isRepeated,
            String billingIndex, String cpParam, IPayCallback callback)
    {
        System.out.println("doBilling " + billingIndex + (paysForTest ? " paid" : " unpaid"));
        // This calls back at once with 1 or 2, chosen only by paysForTest, and ignores useSms,
        // isRepeated and cpParam. The real SDK reports the outcome of an actual charge.
        callback.onResult(paysForTest ? 1 : 2, billingIndex, null);
    }

    public static void exit(Activity activity, final GameExitCallback callback)
    {
        System.out.println("exit dialog shown");
        new AlertDialog.Builder(activity)
            .setMessage("Exit?")
            .setPositiveButton("Exit", (dialog, which) -> callback.onConfirmExit())
            .setNegativeButton("Cancel", (dialog, which) -> callback.onCancelExit())
            .show();
    }
}
