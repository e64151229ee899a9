package app.vpn2

import android.app.Activity
import android.content.Intent

import com.xz.styx.v.activity.SecActivity
import com.xz.styx.v.activity.VpnPermissionState

import kotlinx.coroutines.CompletableDeferred

suspend fun SecActivity.vpnPermissionResultCoroutine(intent: Intent) {
    val result = try {
        CompletableDeferred<ActivityResultInfo?>(null).apply {
            if (intent.resolveActivity(packageManager) != null) {
                // The request code keys the deferred in pendingResults so the result callback can
                // complete it.
                val requestCode = nextRequestCode++
                pendingResults[requestCode] = this
                startActivityForResult(intent, requestCode)
            } else {
                // When no activity can handle the intent, the result is null and the permission
                // state stays unchanged.
                complete(null)
            }
        }.await()
    } catch (e: Throwable) {
        // Cancellation or a failed await leaves the permission state untouched.
        return
    }
    try {
        if (result != null) {
            if (result.resultCode == Activity.RESULT_OK) {
                getViewModel().setPermissionState(VpnPermissionState.Granted)
            } else {
                getViewModel().setPermissionState(VpnPermissionState.Deny)
            }
        }
    } catch (e: Throwable) {
    }
}
