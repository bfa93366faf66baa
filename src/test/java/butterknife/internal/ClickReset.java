/*
 * Sits in ButterKnife's own package so tests can set its click-debounce flag directly.
 */
package butterknife.internal;

/** ButterKnife re-enables clicks through a View.post that Robolectric drops between tests. */
public class ClickReset {
    public static void enableClicks() {
        DebouncingOnClickListener.enabled = true;
    }
}
