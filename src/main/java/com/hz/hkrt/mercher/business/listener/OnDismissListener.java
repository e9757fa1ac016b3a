/*
 * Single no-argument callback that signals a dismissal.
 */
package com.hz.hkrt.mercher.business.listener;

public interface OnDismissListener {
    void onDismiss();
}
