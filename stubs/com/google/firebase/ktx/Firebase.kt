package com.google.firebase.ktx

/**
 * Stand-in for Firebase's Kotlin entry point `Firebase` (receiver of the product extensions).
 */
object Firebase
