/*
 * Stand-in for the parts of the Anko library (org.jetbrains.anko) that the app calls; no registry
 * serves Anko. Built on Android's own AlertDialog, ProgressDialog and Intent.
 */
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View

/** Marker interface: the app implements it and calls none of its members. */
interface AnkoLogger

/**
 * Holds only a custom view, while Anko's alert builder also sets a title, a message and buttons.
 */
class AlertBuilder(private val context: Context) {
    var customView: View? = null

    fun show(): DialogInterface = AlertDialog.Builder(context).setView(customView).show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)

/**
 * Takes only a message, while Anko's version also accepts a title and an init block; this dialog
 * is indeterminate and cannot be cancelled.
 */
fun Context.indeterminateProgressDialog(message: CharSequence): ProgressDialog =
    ProgressDialog.show(this, null, message, true)

/** The callers pass text extras only. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, String?>) {
    // Accepts only String? extras, while Anko's startActivity takes Pair<String, Any?>.
    val intent = Intent(this, T::class.java)
    params.forEach { intent.putExtra(it.first, it.second) }
    startActivity(intent)
}
