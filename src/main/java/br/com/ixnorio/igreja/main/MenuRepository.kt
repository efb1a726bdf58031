/*
 * Runs one enqueued API call with no token or user id and hands the caller the reply's menus list,
 * or null. MenuViewModel creates one instance and forwards to it.
 */
package br.com.ixnorio.igreja.main

import br.com.ixnorio.igreja.api.API
import br.com.ixnorio.igreja.api.ResponseMenu
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MenuRepository {
    private val api = API.create()

    /**
     * A failure or a non-success HTTP status delivers null.
     */
    fun getMenu(callback: (List<ItemMenu>?) -> Unit) {
        api.getMenu().enqueue(object : Callback<ResponseMenu> {
            override fun onFailure(call: Call<ResponseMenu>, t: Throwable) {
                callback.invoke(null)
                t.printStackTrace()
            }

            override fun onResponse(call: Call<ResponseMenu>, response: Response<ResponseMenu>) {
                callback.invoke(response.body()?.menus)
            }
        })
    }
}
