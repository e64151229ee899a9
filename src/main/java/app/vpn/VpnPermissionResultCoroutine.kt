/*
 * Runs the system VPN consent screen and records the outcome in the activity's view model. The
 * request is stored as a deferred under a fresh request code in the activity's pendingResults map.
 * The coroutine resumes once that entry is completed. The Java-callable class only forwards to the
 * suspend extension.
 */
package app.vpn

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult

import com.xz.styx.v.activity.SecActivity
import com.xz.styx.v.activity.VpnPermissionState

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * The consent request as a coroutine block, for callers that launch it from Java.
 */
class VpnPermissionResultCoroutine(
    private val activity: SecActivity,
    private val intent: Intent,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.vpnPermissionResultCoroutine(intent)
}

suspend fun SecActivity.vpnPermissionResultCoroutine(intent: Intent) {
    val result = try {
        CompletableDeferred<ActivityResult?>().apply {
            // If no activity can handle the intent, the deferred completes with null at once and
            // the permission state stays as it was.
            if (intent.resolveActivity(packageManager) != null) {
                val requestCode = nextRequestCode++
                pendingResults[requestCode] = this
                startActivityForResult(intent, requestCode)
            } else {
                complete(null)
            }
        }.await()
    } catch (e: Throwable) {
        // Cancellation or any failure while waiting ends here without touching the permission
        // state.
        return
    }
    try {
        if (result != null) {
            // Any result code other than RESULT_OK, including a dismissed dialog, is recorded as
            // Deny.
            if (result.resultCode == Activity.RESULT_OK) {
                getViewModel().setPermissionState(VpnPermissionState.Granted)
            } else {
                getViewModel().setPermissionState(VpnPermissionState.Deny)
            }
        }
    } catch (e: Throwable) {
    }
}
