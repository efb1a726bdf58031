/*
 * Declares the reply bodies read from the church API. ResponseEventos, ResponseInscricao and
 * ResponseMenu each wrap one list, which the repositories unwrap before handing it to a screen.
 * Every other class here has no properties, so an instance of it holds nothing from its reply.
 */
package br.com.ixnorio.igreja.api

import br.com.ixnorio.igreja.eventos.Evento
import br.com.ixnorio.igreja.eventos.Ingresso
import br.com.ixnorio.igreja.main.ItemMenu

/** Holds the events of a reply, as ResponseLouvor holds its songs. */
class ResponseEventos(val eventos: List<Evento>)

/** Holds the registrations of a reply. */
class ResponseInscricao(val inscricoes: List<Ingresso>)

/** Holds the entries of the app menu that the church sets on the server. */
class ResponseMenu(val menus: List<ItemMenu>)

// Reply types that no screen of this app reads: declared so that API compiles.
class Response
class ResponseUsuarios
class ResponseGateways
class ResponseConteudoExclusivo
class ResponseCarteirinhaMembro
class ResponseLocaisIgrejas
class ResponseCelulas
class ResponseCelula
class ResponseSolicitacaoCelula
class ResponseParticipantes
class ResponseReunioes
class ResponseReuniao
class ResponseReuniaoRegistro
class ResponseMotivosOracao
class ResponseEstudo
class ResponseModulos
class ResponseNotificacoes
class ResponseCongregacoes
