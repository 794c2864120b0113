/*
 * Helpers that hide or show a view by pairing its alpha with GONE or VISIBLE, either faded over
 * 500 ms or at once.
 */
package com.briledor.android.ubplus.home.view

import android.view.View

fun View.hideAnimated() {
    this.animate().setDuration(500).alpha(0f).withEndAction {
        this.visibility = View.GONE
    }
}

fun View.hide() {
    this.visibility = View.GONE
    this.alpha = 0f
}

fun View.showAnimated() {
    this.visibility = View.VISIBLE
    this.animate().setDuration(500)
        .alpha(1f)
}
