/*
 * SITE_URL is a getter, so each read looks up site.url again and sees later changes.
 */
package br.com.ixnorio.igreja.utils

object Constants {
    /**
     * The church API server. The system property site.url, when set, points the app at another
     * server, such as the stand-in on this machine.
     */
    val SITE_URL: String
        get() = System.getProperty("site.url") ?: "https://app.example/"
}
