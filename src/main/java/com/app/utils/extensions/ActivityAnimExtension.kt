/*
 * Each helper applies a fixed pair of enter and exit animation resources with
 * overridePendingTransition, so it only takes effect when called right after startActivity or
 * finish.
 */
package com.app.utils.extensions

import android.app.Activity
import com.app.utils.R

fun Activity.pushAnimation() = run { overridePendingTransition(R.anim.anim_pull_in_right, R.anim.anim_push_out_left) }
fun Activity.popAnimation() = run { overridePendingTransition(R.anim.anim_pull_in_left, R.anim.anim_push_out_right) }
fun Activity.fadeInAnimation() = run { overridePendingTransition(R.anim.fade_in, R.anim.fade_out) }
/**
 * The fade pair is swapped here, so the entering screen fades out while the leaving one fades in.
 */
fun Activity.fadeOutAnimation() = run { overridePendingTransition(R.anim.fade_out, R.anim.fade_in) }
fun Activity.fadeInOutAnimation() = run { overridePendingTransition(R.anim.fade_in, R.anim.fade_out) }
fun Activity.openModalAnimation() = run { overridePendingTransition(R.anim.anim_pull_in_bottom, R.anim.fade_out) }
fun Activity.closeModalAnimation() = run { overridePendingTransition(R.anim.fade_in, R.anim.anim_push_out_bottom) }
