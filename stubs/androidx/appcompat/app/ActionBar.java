package androidx.appcompat.app;

/**
 * Stand-in for the support library's ActionBar, on the framework's.
 */
public class ActionBar {
    public final android.app.ActionBar bar;

    /**
     * AppCompat's ActionBar is abstract; this one forwards to the framework bar.
     */
    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }
}
