/*
 * Serializable contract for actions run against a Context that report success.
 */
package com.calrovia.core.action

import android.content.Context

import java.io.Serializable

interface Action : Serializable {
    fun perform(context: Context): Boolean
}
