/*
 * Decides whether to show a tutorial dialog using a per-tutorial counter kept as an int preference
 * under the tutorial id. Constructing one reads the counter, which is 1 when unset. When the
 * tutorial is due and requiredResult is null or ok, the constructor stores counter + 1 right away.
 * show then displays the dialog only if due. getPath and getUrl build a path and a web address
 * from the package name, id, minCount and requiredResult.
 */
package app.dialogs;

import android.app.Activity;

import com.fenvolia.common.PreferenceStore;

public class TutorialDialog extends TutorialBaseDialog {
    private int shownCount;
    private String tutorialId;
    private int maxCount;
    private int minCount;
    private String requiredResult;

    public static void showTutorial(Activity activity, String id) {
        // Constructs the dialog without showing it, then resets the counter to 1.
        new TutorialDialog(activity, id, 999, 9999).markSeen(activity);
    }

    public static void showWithResult(Activity activity, String id, int maxCount, int minCount, String requiredResult) {
        new TutorialDialog(activity, id, maxCount, minCount, requiredResult, null).show();
    }

    public static void showWithMessage(Activity activity, String id, int maxCount, int minCount, String message) {
        new TutorialDialog(activity, id, maxCount, minCount, null, message).show();
    }

    public TutorialDialog(Activity activity, final String tutorialId, int maxCount, int minCount) {
        this(activity, tutorialId, maxCount, minCount, null, null);
    }

    public TutorialDialog(Activity activity, final String tutorialId, int maxCount, int minCount, String requiredResult, String message) {
        super(activity, "Tutorial: " + tutorialId, message);
        shownCount = PreferenceStore.getInt(activity, tutorialId, 1);
        this.tutorialId = tutorialId;
        this.maxCount = maxCount;
        this.minCount = minCount;
        this.requiredResult = requiredResult;
        if (isDue() && (requiredResult == null || requiredResult.equals("ok")) )
            PreferenceStore.setInt(activity, tutorialId, shownCount + 1);
    }

    @Override
    protected String getPath() {
        // Example: id intro, minCount 2 and requiredResult ok give <package>.intro.2.ok.
        String path =  activity.getPackageName() + "." + tutorialId + "." + minCount;
        if (requiredResult != null)
            path = path + "." + requiredResult;
        return path;
    }

    @Override
    protected String getUrl(Activity context) {
        return "https://docs.example/AutoApps/Help/Tutorials/" + context.getPackageName() + "/" + getPath() + ".html";
    }

    public void markSeen(Activity activity) {
        PreferenceStore.setInt(activity, tutorialId, 1);
    }

    /**
     * Example: with minCount 1, maxCount 3 and a stored 1, the tutorial is due and the constructor
     * stores 2, so the next construction reads 2 and is not due.
     */
    public boolean isDue() {
        return shownCount == minCount && shownCount <= maxCount;
    }

    @Override
    public void show() {
        if (isDue())
            super.show();
    }
}
