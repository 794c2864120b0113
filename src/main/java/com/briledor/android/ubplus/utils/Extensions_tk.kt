/*
 * Sets each passed view to GONE, which also frees its layout space, or to VISIBLE; the Fragment
 * forms forward to the Activity forms and throw if no activity is attached.
 */
package com.briledor.android.ubplus.utils

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

fun Activity.hideViews(vararg views: View) {
    views.forEach {
        it.visibility = View.GONE
    }
}

fun Activity.showViews(vararg views: View) {
    views.forEach {
        it.visibility = View.VISIBLE
    }
}

fun Fragment.hideViews(vararg views: View) = requireActivity().hideViews(*views)

fun Fragment.showViews(vararg views: View) = requireActivity().showViews(*views)
