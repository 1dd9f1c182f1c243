/*
 * Open subclass of LogUtil that adds no members of its own.
 */
package kotlin.text

import ad.mobo.base.LogUtil

open class c : LogUtil()
