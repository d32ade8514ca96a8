package androidx.appcompat.app;

/**
 * Stand-in for the support library's ActionBar, on the framework's: m(boolean) shows the up
 * arrow, p(CharSequence) sets the title.
 */
public class ActionBar {
    public final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void m(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }

    public void p(CharSequence title) {
        bar.setTitle(title);
    }
}
