package br.com.ixnorio.igreja.eventos

import br.com.ixnorio.igreja.utils.Imagem

/**
 * dataFim comes as "yyyy-MM-dd'T'HH:mm:ss".
 */
class Evento(
    val id: Int,
    val nome: String,
    val image: Imagem?,
    val dataFim: String
)
