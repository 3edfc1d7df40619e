// Stand-in for XPopup (com.lxj.xpopup): the options an XPopup.Builder hands to the popup it builds.
package com.lxj.xpopup.core;

public class PopupInfo {
    /** Upper bounds of the popup content's size in px; 0 leaves that side unbounded. */
    public int maxWidth, maxHeight;
    /** Destroy the popup (lifecycle DESTROYED, onDestroy) as soon as it is dismissed. */
    public boolean isDestroyOnDismiss;
}
