/*
 * Holds the list of Louvor items carried by one response.
 */
package br.com.ixnorio.igreja.louvor

class ResponseLouvor(val louvores:List<Louvor>)
