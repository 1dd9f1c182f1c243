package kotlin.text

/**
 * Open base of f; adds no members.
 */
open class e
