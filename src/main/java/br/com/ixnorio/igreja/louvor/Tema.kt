/*
 * Pairs a main category name with its list of nullable subcategory names.
 */
package br.com.ixnorio.igreja.louvor

class Tema(
    val categoriaPrincipal: String,
    val subcategorias:MutableList<String?>
)
