package br.com.ixnorio.igreja.main

import br.com.ixnorio.igreja.utils.Imagem

/**
 * An entry of the app menu. modulo tells which screen the entry opens.
 */
class ItemMenu(
    val image: Imagem?,
    val nomePortuguesBrasil: String?,
    val nomeEspanhol: String?,
    val nomeIngles: String?,
    val modulo: String?
)
