/*
 * A drawer row built in code: a drawable resource id and its title.
 */
package br.com.ixnorio.igreja.main

class ItemMenuDrawer(
    val imagemResId: Int,
    val titulo: String
)
