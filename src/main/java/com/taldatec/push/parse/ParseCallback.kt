/*
 * Callback with a single notification that parsing has finished.
 */
package com.taldatec.push.parse

interface ParseCallback {
    fun onParsed()
}
