/*
 * Stand-in for Firebase's Kotlin entry point (com.google.firebase.ktx.Firebase), which no registry
 * here serves: an object that Firebase Storage's stand-in hangs its storage property on.
 */
package com.google.firebase.ktx

object Firebase
