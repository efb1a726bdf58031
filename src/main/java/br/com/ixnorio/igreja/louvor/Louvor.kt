/*
 * Holds one song's data and three comparators for sorting songs by title, by author or by code.
 */
package br.com.ixnorio.igreja.louvor

import java.util.Comparator

/**
 * All constructor properties are read-only; only the comparators are var and can be replaced.
 */
class Louvor(
    val flagPossuiLetra: Boolean,
    val flagPossuiCifra: Boolean,
    val flagPossuiPartitura: Boolean,
    val id: Int,
    val codigo: String,
    val titulo: String,
    val subtitulo: String,
    val autor: String,
    val tema: String?,
    val grupo: String,
    val tom: String,
    val ritmo: String,
    val flagAtivo: Boolean
) {

    /**
     * Longer titles sort first, and equal lengths fall back to String.compareTo. For example,
     * "Graça" (5 letters) sorts before "Amor" (4).
     */
    var comparadorTitulo: Comparator<Louvor> = Comparator { louvor1, louvor2 ->
        when {
            louvor1.titulo.length < louvor2.titulo.length -> 1
            louvor1.titulo.length > louvor2.titulo.length -> -1
            louvor1.titulo.length == louvor2.titulo.length -> louvor1.titulo.compareTo(louvor2.titulo)
            else -> 1
        }
    }

    /**
     * compareValues on these non-null authors gives their natural String order.
     */
    var comparadorAutor: Comparator<Louvor> = Comparator { louvor1, louvor2 ->
        compareValues(louvor1.autor, louvor2.autor)
    }

    /**
     * Codes compare as strings, as in LouvorAdapter; songs without a code go last.
     */
    var comparadorCodigo: Comparator<Louvor> = Comparator { louvor1, louvor2 ->
        nullsLast<String>().compare(louvor1.codigo, louvor2.codigo)
    }
}
