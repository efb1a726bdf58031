/*
 * Runs API against the local server from servidor. The first test executes four calls one at a
 * time and, after each, takes the recorded request to check its method, header or body. The second
 * enqueues a call and checks that the callback arrives on the main looper with the parsed songs.
 * server is lateinit, so every test must start one before fecha runs.
 */
package br.com.ixnorio.igreja.api

import android.os.Looper
import br.com.ixnorio.igreja.conta.UserLogin
import br.com.ixnorio.igreja.conta.Usuario
import br.com.ixnorio.igreja.esperaAte
import br.com.ixnorio.igreja.json
import br.com.ixnorio.igreja.louvor.LOUVORES
import br.com.ixnorio.igreja.louvor.ResponseLouvor
import br.com.ixnorio.igreja.servidor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response as Resposta

@RunWith(RobolectricTestRunner::class)
class APITest {
    private lateinit var server: MockWebServer

    @After
    fun fecha() = server.shutdown()

    @Test
    fun cadaChamadaLevaSuasPartesELeSuaResposta() {
        // Each key is the exact path and query a call must produce; anything else gets 404 and
        // fails its assertion.
        server = servidor(
            "/api/v1/usuario/383/42" to json("{}"),
            "/api/v1/security/login" to json("{}"),
            "/api/v1/usuario/" to json("{}"),
            "/api/v1/security/recuperar-senha?email=ana%40ex.com&idIgreja=383" to MockResponse().setBody("enviado")
        )
        val api = API.create()

        assertTrue(api.getUser("token-ana", 42).execute().body() is Usuario)
        // execute blocks until the reply arrives, so each takeRequest returns the call just made.
        var request = server.takeRequest()
        assertEquals("GET", request.method)
        assertEquals("token-ana", request.getHeader("Authorization"))

        assertTrue(api.loginUser("ana@ex.com", "segredo").execute().body() is UserLogin)
        request = server.takeRequest()
        assertEquals("POST", request.method)
        // The caller passes only email and senha; the igreja field is added by the API, and @ is
        // form-encoded as %40.
        assertEquals("email=ana%40ex.com&senha=segredo&igreja=383", request.body.readUtf8())

        assertTrue(api.updateUser("token-ana", mapOf("nome" to "Ana", "idade" to 30)).execute().isSuccessful)
        request = server.takeRequest()
        assertEquals("PUT", request.method)
        // The map goes out as a JSON object in insertion order, with idade kept as a number.
        assertEquals("""{"nome":"Ana","idade":30}""", request.body.readUtf8())

        assertEquals("enviado", api.recuperarSenha("ana@ex.com").execute().body())
        assertEquals("POST", server.takeRequest().method)
    }

    @Test
    fun respostaChegaNaThreadPrincipal() {
        server = servidor("/api/v1/louvor/?igreja=383" to json(LOUVORES))
        var titulos: List<String>? = null
        API.create().getLouvores().enqueue(object : Callback<ResponseLouvor> {
            override fun onResponse(call: Call<ResponseLouvor>, response: Resposta<ResponseLouvor>) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper())
                titulos = response.body()!!.louvores.map { it.titulo }
            }

            override fun onFailure(call: Call<ResponseLouvor>, t: Throwable) = throw t
        })
        esperaAte { titulos != null }
        // Titles come in the server's order, unsorted.
        assertEquals(listOf("Bendito", "Cordeiro", "Aleluia", "Exalte"), titulos)
    }
}
