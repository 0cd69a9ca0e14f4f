/*
 * Stand-in for Firebase Storage's Kotlin extension (firebase-storage-ktx), which no registry here
 * serves: Firebase.storage is the storage stand-in's instance.
 */
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
