/*
 * Fetches the welfare pages as a list of WelfarePage, parsed through a TypeToken because the
 * list's element type is otherwise lost at runtime, and posts it to pages; a failure only shows
 * the server's message as a toast.
 */
package com.brivalio.v.show.viewmodel

import androidx.lifecycle.MutableLiveData
import com.garrilix.common.bean.WelfarePage
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.HttpClient
import com.google.gson.reflect.TypeToken
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.ResultListener

/** The pages of the new-people welfare dialog ([WelfarePage]s), from the backend's `welfare/pages`. */
class NewPeopleWelfareViewModel : BaseViewModel() {
    val pages = MutableLiveData<List<Any>>()

    fun requestData() {
        HttpClient.post("welfare/pages", emptyMap(), object : TypeToken<List<WelfarePage>>() {}.type,
            ResultListener<List<WelfarePage>>({ pages.value = it }, { ToastHelper.showToast(it.msg) }))
    }
}
