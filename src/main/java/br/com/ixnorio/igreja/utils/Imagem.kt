package br.com.ixnorio.igreja.utils

/**
 * An image that the server sends as an object with its address.
 */
class Imagem(val url: String?)
