/*
 * Fetches the song list through the API client's Retrofit call without blocking and passes the
 * result to the caller's callback.
 */
package br.com.ixnorio.igreja.louvor

import android.content.Context
import br.com.ixnorio.igreja.api.API
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LouvorRepository(context: Context) {
    private val api = API.create()

    /**
     * A failure, a non-success HTTP status or a null body delivers an empty list.
     */
    fun getLouvores(callback: (List<Louvor>?) -> Unit) {
        api.getLouvores().enqueue(object : Callback<ResponseLouvor> {
            override fun onFailure(call: Call<ResponseLouvor>, t: Throwable) {
                callback.invoke(emptyList())
                // The callback runs before the stack trace is printed, so the caller gets its
                // empty list even when the error is only logged.
                t.printStackTrace()
            }

            override fun onResponse(call: Call<ResponseLouvor>, response: Response<ResponseLouvor>) {
                if (response.isSuccessful) {
                    val louvor = response.body()
                    callback.invoke(louvor?.louvores ?: emptyList())
                } else {
                    callback.invoke(emptyList())
                }
            }
        })
    }
}
