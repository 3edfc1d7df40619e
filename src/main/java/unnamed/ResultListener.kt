/*
 * Adapts ResultCallback to two lambdas, wrapping each failure's details in a FailureInfo.
 */
package unnamed

import callback.ResultCallback

/**
 * @brief 异步回调结果转换
 */
class ResultListener<T>(
        onSuccessCallback: (data: T) -> Unit,
        onFailedCallback: (error: FailureInfo) -> Unit
) : ResultCallback<T> {
    private val successCallback: (T) -> Unit = onSuccessCallback
    private val failedCallback: (FailureInfo) -> Unit = onFailedCallback

    override fun onFailure(isNetError: Boolean, code: Int, msg: String?) {
        // A null msg becomes the literal text "null" through Kotlin's nullable toString.
        failedCallback.invoke(FailureInfo(isNetError, code, msg.toString()))
    }

    override fun onSuccess(result: T, code: Int, msg: String?) {
        // The code and msg are dropped; only the result reaches the lambda.
        successCallback.invoke(result)
    }
}
