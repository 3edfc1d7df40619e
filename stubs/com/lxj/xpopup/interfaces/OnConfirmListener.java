// Stand-in for XPopup (com.lxj.xpopup) OnConfirmListener: the confirm tap of a confirm popup.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
