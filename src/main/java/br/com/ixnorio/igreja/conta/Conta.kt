/* Reply types of API calls that no screen of this app reads: declared so that API compiles. */
package br.com.ixnorio.igreja.conta

class EnderecoUsuario
class FilhoUsuario
class RefreshToken
class ResponseEstadoCivil
class ResponseOcupacoes
class ResponsePais
/**
 * APITest expects a reply of {} to give an instance of this class and of Usuario.
 */
class UserLogin
class Usuario
