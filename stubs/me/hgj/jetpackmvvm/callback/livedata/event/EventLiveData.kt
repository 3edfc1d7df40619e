// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm) EventLiveData: a LiveData for one-off events. UnPeek-LiveData
// (served) does the work: observeInActivity / observeInFragment, and no replay of an earlier value.
package me.hgj.jetpackmvvm.callback.livedata.event

import com.kunminx.architecture.ui.callback.UnPeekLiveDataV4

class EventLiveData<T> : UnPeekLiveDataV4<T>()
