/*
 * Declares NLPushCallback, an empty interface with no members to implement.
 */
package com.calrovia.push

interface NLPushCallback
