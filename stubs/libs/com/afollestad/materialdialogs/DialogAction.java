/*
 * Stand-in for material-dialogs 0.9 (com.afollestad.material-dialogs:core): the 0.9 line needs the
 * android.support libraries, which clash with AndroidX. The button a callback was called for.
 */
package com.afollestad.materialdialogs;

/**
 * Lacks the library's NEUTRAL constant.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
