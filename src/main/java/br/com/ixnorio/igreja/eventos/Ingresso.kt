package br.com.ixnorio.igreja.eventos

/**
 * A registration for an event: who is registered and its status.
 */
class Ingresso(
    val nome: String,
    val status: String
)
