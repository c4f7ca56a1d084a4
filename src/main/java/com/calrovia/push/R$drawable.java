/*
 * Holds a single drawable resource identifier as a compile-time integer constant.
 */
package com.calrovia.push;

public final class R$drawable {

    public static final int drawableResId = 2131231013;
}
