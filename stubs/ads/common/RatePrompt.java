// Stand-in for the SmartAds rating prompt, which no registry serves (see README): the rating
// dialog is offered until it has been shown once, as kept in SharedPreferences.
package ads.common;

import android.content.Context;

public class RatePrompt {

    private static final String PREFS = "rate_prompt";
    private static final String SHOWN = "shown";

    public static boolean shouldShow(Context context) {
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(SHOWN, false);
    }

    public static void onRatingDialogShown(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SHOWN, true).apply();
    }
}
