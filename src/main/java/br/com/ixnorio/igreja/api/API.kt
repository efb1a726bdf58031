/*
 * Declares the HTTP endpoints the app calls and builds the client that serves them. Each method is
 * a Retrofit declaration: its annotations give the verb, the path and where each argument goes
 * (header, path segment, query, form field, JSON body or multipart part), and its return type
 * names the model the response is parsed into. API.create sets up OkHttp with logging, a lenient
 * Gson and a scalars converter, then asks Retrofit for a proxy that implements the interface. The
 * value 383 is written into many paths and is the default for every igreja and idIgreja parameter.
 * Callers pass the Authorization value themselves on each method that takes one, and each returned
 * Call can be executed or enqueued only once.
 */
package br.com.ixnorio.igreja.api

import android.os.Handler
import android.os.Looper

import br.com.ixnorio.igreja.conta.EnderecoUsuario
import br.com.ixnorio.igreja.conta.FilhoUsuario
import br.com.ixnorio.igreja.conta.RefreshToken
import br.com.ixnorio.igreja.conta.ResponseEstadoCivil
import br.com.ixnorio.igreja.conta.ResponseOcupacoes
import br.com.ixnorio.igreja.conta.ResponsePais
import br.com.ixnorio.igreja.conta.UserLogin
import br.com.ixnorio.igreja.conta.Usuario
import br.com.ixnorio.igreja.cultos.Culto
import br.com.ixnorio.igreja.cultos.ResponseAoVivo
import br.com.ixnorio.igreja.cultos.ResponseCultos
import br.com.ixnorio.igreja.devocional.Devocionais
import br.com.ixnorio.igreja.devocional.Devocional
import br.com.ixnorio.igreja.eventos.Evento
import br.com.ixnorio.igreja.eventos.Ingresso
import br.com.ixnorio.igreja.igreja.IgrejaInfo
import br.com.ixnorio.igreja.louvor.ResponseLouvor
import br.com.ixnorio.igreja.main.Versiculo
import br.com.ixnorio.igreja.ministerios.Ministerio
import br.com.ixnorio.igreja.noticias.Noticia
import br.com.ixnorio.igreja.oracoes.Oracao
import br.com.ixnorio.igreja.pagamento.CartaoUsuario
import br.com.ixnorio.igreja.pagamento.ChavePublicaGateway
import br.com.ixnorio.igreja.podcast.Podcast
import br.com.ixnorio.igreja.projetos.ProjetoSocial
import br.com.ixnorio.igreja.utils.Constants
import br.com.ixnorio.igreja.videos.ResponseVideos

import com.google.gson.GsonBuilder

import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin would otherwise compile parameter types such as Map<String, Any> to Java wildcard types,
 * and Retrofit refuses parameter or return types that contain wildcards when it builds the proxy,
 * so the annotation keeps these signatures usable.
 */
@JvmSuppressWildcards
interface API {

    /**
     * The fields go out as an application/x-www-form-urlencoded body. When a caller leaves out
     * igreja, Kotlin fills in 383 before the proxy sees the call, so the form always carries that
     * field.
     */
    @FormUrlEncoded
    @POST("api/v1/security/login")
    fun loginUser(@Field("email") email: String, @Field("senha") senha: String, @Field("igreja") igreja: Int = 383): Call<UserLogin>

    /**
     * This POST has no body, and both values travel in the query string. The String result is read
     * as plain text through the scalars converter.
     */
    @POST("api/v1/security/recuperar-senha")
    fun recuperarSenha(
        @Query("email") email: String,
        @Query("idIgreja") igreja: Int = 383
    ): Call<String>

    /**
     * Response here resolves to a type in this same package, because neither retrofit2.Response
     * nor okhttp3.Response is imported. The map is serialized by Gson into a JSON object.
     */
    @PUT("api/v1/usuario/")
    fun updateUser(@Header("Authorization") key: String, @Body requestBody: Map<String, Any>): Call<Response>

    @GET("api/v1/usuario/383/{userId}")
    fun getUser(@Header("Authorization") key: String, @Path("userId") userId: Int): Call<Usuario>

    @GET("api/v1/noticia/383")
    fun getNoticias(@Header("Authorization") key: String): Call<List<Noticia>>

    @GET("api/v1/noticia/383/{noticia_id}")
    fun getNoticia(@Header("Authorization") key: String, @Path("noticia_id") noticiaID: Int): Call<Noticia>

    /**
     * Paths that start with / are resolved from the host root of Constants.SITE_URL and drop any
     * path it has. Paths without the slash are appended to the base URL's path, so the two forms
     * reach the same place only when the base URL has no path.
     */
    @GET("/api/v1/podcast")
    fun getPodcast(@Header("Authorization") key: String, @Query("igreja") igreja: Int = 383): Call<List<Podcast>>

    @GET("/api/v1/podcast/anchor/{codigoAnchor}")
    fun getPodcastAnchor(@Header("Authorization") key: String, @Path("codigoAnchor") codigoAnchor: String, @Query("igreja") igreja: Int = 383): Call<List<Podcast>>

    @GET("/api/v1/igreja/383/devocional")
    fun getDevocionais(@Header("Authorization") key: String, @Query("data") data: String? = null): Call<Devocionais>

    @GET("/api/v1/igreja/383/devocional/{devocional_id}")
    fun getDevocional(@Header("Authorization") key: String, @Path("devocional_id") devocionalID: Int):Call<Devocional>

    @GET("api/v1/projeto-social/383/{projetoId}")
    fun getProjetoSocial(@Header("Authorization") key: String, @Path("projetoId") projetoId: Int): Call<ProjetoSocial>

    /**
     * No Authorization header is declared here, so this request and the other header-less ones go
     * out without credentials.
     */
    @GET("/api/v1/versiculo/383")
    fun getVersiculos(): Call<List<Versiculo>>

    @GET("/api/v1/video/383")
    fun getVideos(): Call<ResponseVideos>

    /**
     * The map becomes a JSON object through Gson, since the scalars converter handles only
     * strings, primitives and their boxed forms. The reply is taken as raw text.
     */
    @POST("api/v1/igreja/383/usuario/")
    fun cadastraUsuario(@Header("Authorization") key: String, @Body bodyInscricao: MutableMap<String, Any>): Call<String>

    @POST("api/v1/security/registrar/visitante")
    fun cadastraVisitante(@Header("Authorization") key: String, @Body bodyInscricao: MutableMap<String, Any>): Call<String>


    /**
     * This shares its path with getVisitante and getUsuarios. Only the query parameter sent (nome,
     * email or none) tells the three requests apart.
     */
    @GET("/api/v1/igreja/383/usuario/")
    fun getVisitantes(@Header("Authorization") key: String, @Query("nome") nome: String): Call<ResponseUsuarios>

    @GET("/api/v1/igreja/383/usuario/")
    fun getVisitante(@Header("Authorization") key: String, @Query("email") email: String): Call<ResponseUsuarios>

    @POST("api/v1/usuario/{userId}/endereco")
    fun cadastraEndereco(@Header("Authorization") key: String, @Path("userId") userId: Int, @Body bodyInscricao: MutableMap<String, String>): Call<EnderecoUsuario>

    @PUT("api/v1/usuario/{userId}/endereco/{enderecoId}")
    fun atualizarEndereco(@Header("Authorization") key: String, @Path("userId") userId: Int, @Path("enderecoId") enderecoId: Int, @Body bodyInscricao: MutableMap<String, String>): Call<EnderecoUsuario>

    @DELETE("api/v1/usuario/{userId}/endereco/{enderecoId}")
    fun deletarEndereco(@Header("Authorization") key: String, @Path("userId") userId: Int, @Path("enderecoId") enderecoId: Int): Call<Response>

    @GET("api/v1/usuario/383/{userId}/cartoes")
    fun getCartoes(@Header("Authorization") key: String, @Path("userId") userId: Int): Call<MutableList<CartaoUsuario>>

    @POST("api/v1/usuario/{userId}/crianca")
    fun cadastraCrianca(@Header("Authorization") key: String, @Path("userId") userId: Int, @Body bodyInscricao: MutableMap<String, String>): Call<FilhoUsuario>

    @PUT("api/v1/usuario/{userId}/crianca/{criancaId}")
    fun alterarCrianca(@Header("Authorization") key: String, @Path("userId") userId: Int, @Path("criancaId") criancaId: Int, @Body bodyInscricao: MutableMap<String, String>): Call<FilhoUsuario>

    @DELETE("api/v1/usuario/{userId}/crianca/{criancaId}")
    fun deletarCrianca(@Header("Authorization") key: String, @Path("userId") userId: Int, @Path("criancaId") criancaId: Int): Call<Response>

    /**
     * No Authorization header is sent here, so a token can be renewed without a valid access key.
     */
    @POST("/api/v1/security/token/refresh")
    fun refreshToken(@Body mapRefreshToken: MutableMap<String, String>): Call<RefreshToken>

    @Multipart
    @POST("api/v1/usuario/383/{idUsuario}/imagem")
    fun updateUserImage(@Header("Authorization") key: String, @Path("idUsuario") idUsuario: Int, @Part file: MultipartBody.Part?): Call<Response>

    @GET("api/v1/utils/pais/")
    fun getPais(): Call<ResponsePais>

    @GET("api/v1/utils/ocupacao/")
    fun getOcupacoes():Call<ResponseOcupacoes>

    @GET("api/v1/utils/estado-civil/")
    fun getEstadoCivil(): Call<ResponseEstadoCivil>

    /**
     * The POST carries no body. Retrofit sends an empty body because OkHttp requires one for POST.
     */
    @POST("/api/v1/evento-inscricao/{eventoInscricao}/cancelar/")
    fun cancelarInscricaoEvento(@Header("Authorization") key: String, @Path("eventoInscricao") eventoInscricao: Int) : Call<Ingresso>

    @GET("/api/v1/igreja/383")
    fun getInfoIgreja(): Call<IgrejaInfo>

    @GET("/api/v1/igreja/383/evento")
    fun getEventos(@Header("Authorization") key: String): Call<ResponseEventos>

    @GET("/api/v1/igreja/383/evento/{eventoId}")
    fun getEvento(@Header("Authorization") key: String, @Path("eventoId") eventoId: Int): Call<Evento>

    @GET("/api/v1/usuario/{usuarioId}/evento/{eventoId}/inscricao/")
    fun getInscricoesEvento(@Header("Authorization") key: String, @Path("usuarioId") usuarioId: Int, @Path("eventoId") eventoId: Int): Call<ResponseInscricao>

    @GET("/api/v1/usuario/{usuarioId}/evento/")
    fun getEventosUsuarioInscrito(@Header("Authorization") key: String, @Path("usuarioId") usuarioId: Int): Call<ResponseEventos>

    @POST("/api/v1/usuario/{usuario}/evento/{evento}/inscricao/")
    fun fazerInscricaoEvento(@Header("Authorization") key: String, @Path("usuario") usuarioId: Int, @Path("evento") eventoId: Int, @Body bodyInscricao: MutableMap<String, Any>): Call<ResponseInscricao>

    @PUT("/api/v1/evento/inscricao/{eventoInscricao}")
    fun editarUtilizador(@Header("Authorization") key: String,@Path("eventoInscricao") inscricao_id: Int, @Body bodyInscricao: MutableMap<String, String>): Call<Response>

    @GET("/api/v1/igreja/383/metodo-pagamento/")
    fun getMetodosPagamentoDisponiveis() : Call<ResponseGateways>

    @GET("api/v1/igreja/383/gateway-pagamento/{idGatewayPagamento}")
    fun getChavePublicaGateway(@Header("Authorization") key: String, @Path("idGatewayPagamento") idGatewayPagamento: Int): Call<MutableList<ChavePublicaGateway>>

    @GET("api/v1/ministerio/383")
    fun getMinisterios(@Header("Authorization") key: String): Call<MutableList<Ministerio>>

    @GET("api/v1/ministerio/383/{ministerio_id}")
    fun getMinisterio(@Header("Authorization") key: String, @Path("ministerio_id") ministerioID: Int) : Call<Ministerio>

    @GET("/api/v1/usuario/{usuario}/evento/{evento}/inscricao/{inscricao}/conteudo/")
    fun getConteudoExclusivo(@Header("Authorization") key: String, @Path("usuario") usuarioId: Int, @Path("evento") eventoId: Int, @Path("inscricao") inscricao: Int) : Call<ResponseConteudoExclusivo>

    /**
     * The flagAtivo=true query is fixed in the path template. Retrofit accepts a literal query in
     * the relative URL as long as it holds no {placeholders}.
     */
    @GET("/api/v1/usuario/{usuario}/usuario-carteirinha/?flagAtivo=true")
    fun getCarteirinhaMembro(@Header("Authorization") key: String, @Path("usuario") idUsuario: Int) : Call<ResponseCarteirinhaMembro>

    /**
     * Despite the get prefix, this is a POST with no body, so an empty request body is sent.
     */
    @POST("/api/v1/igreja/383/service/igrejas/")
    fun getLocaisIgrejas(@Header("Authorization") key: String) : Call<ResponseLocaisIgrejas>

    /**
     * With usuario left null, no usuario filter is added to the query.
     */
    @GET("/api/v1/igreja/383/celula/")
    fun getCelulas(@Header("Authorization") key: String, @Query("usuario") usuario: Int? = null): Call<ResponseCelulas>

    @GET("/api/v1/igreja/383/celula/{idCelula}")
    fun getCelula(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int): Call<ResponseCelula>

    /**
     * The Map<String, Int> body is written by Gson as a JSON object whose values are numbers.
     */
    @POST("/api/v1/igreja/383/solicitacao-celula/admissao")
    fun participarCelula(@Header("Authorization") key: String, @Body request: Map<String, Int>): Call<ResponseSolicitacaoCelula>

    @GET("/api/v1/igreja/383/celula/{idCelula}/participantes/")
    fun getParticipantes(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int): Call<ResponseParticipantes>

    @GET("/api/v1/igreja/383/celula/{idCelula}/reuniao-registro/")
    fun getReunioesCelula(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int): Call<ResponseReunioes>

    @GET("/api/v1/igreja/383/celula/{idCelula}/reuniao-registro/{idReuniao}")
    fun getDetalhesReuniaoCelula(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int, @Path("idReuniao") idReuniao: Int): Call<ResponseReuniao>

    @POST("/api/v1/igreja/383/celula/{idCelula}/reuniao-registro/")
    fun getReportarReuniao(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int, @Body request: Map<String, Any>): Call<ResponseReuniaoRegistro>

    @PUT("/api/v1/igreja/383/celula/{idCelula}/reuniao-registro/{idRegistro}")
    fun getEditarReportarReuniao(@Header("Authorization") key: String, @Path("idCelula") idCelula: Int,@Path("idRegistro") idRegistro: Int, @Body request: Map<String, Any>): Call<ResponseReuniaoRegistro>

    @GET("/api/v1/oracao/383/{oracao_id}")
    fun getOracao(@Header("Authorization") key: String, @Path("oracao_id") oracaoId: Int): Call<Oracao>

    @GET("/api/v1/oracao/383")
    fun getOracoes(@Header("Authorization") key: String): Call<List<Oracao>>

    @GET("/api/v1/igreja/383/oracao-motivo/")
    fun getMotivosOracao(): Call<ResponseMotivosOracao>

    /**
     * orar and naoOrar share one path and the same two query values. Only the HTTP verb, POST here
     * and DELETE below, selects which action the server performs.
     */
    @POST("/api/v1/oracao/orar/")
    fun orar(@Header("Authorization") key: String, @Query("idUsuario") usuarioId: Int, @Query("idOracao") oracaoId: Int): Call<Response>

    @DELETE("/api/v1/oracao/orar/")
    fun naoOrar(@Header("Authorization") key: String, @Query("idUsuario") usuarioId: Int, @Query("idOracao") oracaoId: Int): Call<Response>

    @DELETE("/api/v1/oracao/{idOracao}")
    fun deletarOracao(@Header("Authorization") key: String, @Path("idOracao") oracaoId: Int): Call<Response>

    @GET("/api/v1/igreja/383/estudo/")
    fun getEstudo(@Header("Authorization") key: String): Call<ResponseEstudo>

    @GET("/api/v1/igreja/383/usuario/")
    fun getUsuarios(@Header("Authorization") key: String): Call<ResponseUsuarios>

    @GET("api/v1/culto/nova")
    fun getCultos(@Header("Authorization") key: String, @Query("igreja") igreja: Int = 383): Call<ResponseCultos>

    @GET("api/v1/culto/nova/{idCulto}")
    fun getCulto(@Header("Authorization") key: String, @Path("idCulto") idCulto: Int, @Query("igreja") igreja: Int = 383): Call<Culto>

    @GET("/api/v1/culto/nova/aovivo")
    fun getAoVivo(@Header("Authorization") key: String, @Query("igreja") igreja: Int = 383): Call<ResponseAoVivo>

    /**
     * The igreja=383 query is fixed in the path instead of coming from a parameter.
     */
    @GET("/api/v1/louvor/?igreja=383")
    fun getLouvores() : Call<ResponseLouvor>

    @GET("api/v1/igreja/383/modulo/")
    fun getModulos(@Header("Authorization") key: String) : Call<ResponseModulos>

    @GET("/api/v1/igreja/383/notificacao/")
    fun getNotificacoes(@Header("Authorization") key: String) : Call<ResponseNotificacoes>

    @GET("api/v1/igreja-app-menu")
    fun getMenu(@Query("igreja") igreja: Int = 383) : Call<ResponseMenu>

    @GET("api/v1/congregacao/")
    fun getCongregacoes(@Query("igreja") igreja: Int = 383) : Call<ResponseCongregacoes>



    @Multipart
    @POST("/api/v1/oracao/")
    fun cadastraOracao(@Header("Authorization") key: String,
                       @Query("idUsuario") usuarioId: Int,
                       @Query("nome") nome: String,
                       @Query("mensagem") mensagem: String,
                       @Query("pais") pais: String,
                       @Query("estado") estado: String,
                       @Query("cidade") cidade: String,
                       @Query("motivo") motivo: String,
                       @Query("idOracaoMotivo") idMotivo: Int,
                       @Query("flagReceberVisita") visita: Int,
                       @Query("flagReceberLigacao") ligacao: Int,
                       @Query("flagPublicarMural") mural: Int,
                       @Part file: MultipartBody.Part,
                       @Query("idIgreja") idIgreja: Int = 383) : Call<Response>

    /**
     * No Authorization header is declared, and the string map is sent as a JSON object.
     */
    @POST("/api/v1/oracao/anonima/")
    fun cadastraOracaoAnonima(@Body request: Map<String, String>) : Call<Response>

    /**
     * The message text travels as a query parameter, so it is URL-encoded and no body is sent.
     */
    @POST("/api/v1/oracao/mensagem/")
    fun comentarOracao(@Header("Authorization") key: String, @Query("idUsuario") usuarioId: Int, @Query("idOracao") oracaoId: Int, @Query("mensagem") message: String) : Call<Response>


    companion object {
        // Each call builds a new OkHttpClient, Gson and Retrofit instance. Proxies from separate
        // create calls therefore keep separate connection pools.
        fun create(): API {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BASIC keeps passwords, tokens and Authorization headers out of the log
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            val interceptor = Interceptor { chain ->
                chain.proceed(chain.request())
            }
            // Application interceptors run in the order they are added, so the logger sees each
            // request before the pass-through interceptor does.
            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor(loggingInterceptor)
            httpClient.addInterceptor(interceptor)
            // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
            // names or single-quoted strings.
            val gson = GsonBuilder()
                .setLenient()
                .create()
            // Retrofit asks converter factories in the order they are added. Scalars comes first
            // so String results like those of recuperarSenha and cadastraUsuario are read as raw
            // text. If Gson came first, it would claim every type and expect those replies to be
            // JSON. baseUrl must end with a slash, or Retrofit throws IllegalArgumentException
            // here.
            return Retrofit
                .Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(Constants.SITE_URL)
                // Callers touch views in their callbacks: deliver them on the main thread
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .client(httpClient.build())
                .build()
                .create(API::class.java)
        }
    }
}
