/*
 * Every property goes straight to the "prefs" file on each read and write, and nothing is cached
 * in the object. So a value set through one Prefs is read back by any other. Writes use apply,
 * which updates memory at once and saves to disk later.
 */
package br.com.ixnorio.igreja.utils

import android.content.Context

/**
 * Values kept between screens and runs in SharedPreferences. The sign-in, which is not part of
 * this code, writes token and userId; the event calls send them.
 */
class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    var onCLickID: Int
        get() = prefs.getInt("onCLickID", 0)
        set(value) = prefs.edit().putInt("onCLickID", value).apply()

    var idEvento: Int
        get() = prefs.getInt("idEvento", 0)
        set(value) = prefs.edit().putInt("idEvento", value).apply()

    var tituloEvento: String?
        get() = prefs.getString("tituloEvento", null)
        set(value) = prefs.edit().putString("tituloEvento", value).apply()

    /**
     * A missing token reads as an empty string, and missing ids read as 0.
     */
    var token: String
        get() = prefs.getString("token", "")!!
        set(value) = prefs.edit().putString("token", value).apply()

    var userId: Int
        get() = prefs.getInt("userId", 0)
        set(value) = prefs.edit().putInt("userId", value).apply()
}
