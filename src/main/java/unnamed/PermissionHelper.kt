/*
 * Gets calendar read and write access and adds a sign-in reminder for tomorrow, then posts
 * SignCalendarRemindEvent saying whether that worked. requestPermission adds the reminder at once
 * when both permissions are already granted; otherwise it starts a request through the fragment or
 * the activity. The host must pass the result to onRequestPermissionsResult, which adds the
 * reminder only when every permission was granted and the fragment is still added.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garrilix.common.event.SignCalendarRemindEvent
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.TimeZone

/**
 * Asks for the calendar permission and adds tomorrow's sign-in reminder to the calendar; the
 * outcome is posted as [SignCalendarRemindEvent].
 */
class PermissionHelper {
    /** [addReminder]: add the reminder at once when the permission is already granted. */
    fun requestPermission(requestCode: Int, activity: Activity, fragment: Fragment?, addReminder: Boolean) {
        // Both permissions are needed; if only one is granted, a request is still made.
        if (CALENDAR.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            if (addReminder) postResult(addSignReminder(activity))
        } else if (fragment != null) {
            // Asking through the fragment sends the result to the fragment's own
            // onRequestPermissionsResult.
            @Suppress("DEPRECATION")
            fragment.requestPermissions(CALENDAR, requestCode)
        } else {
            ActivityCompat.requestPermissions(activity, CALENDAR, requestCode)
        }
    }

    companion object {
        private val CALENDAR = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        fun onRequestPermissionsResult(activity: Activity, fragment: Fragment, grantResults: IntArray) {
            // An empty result, as when the request is interrupted, counts as denied.
            val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // The && stops early, so the calendar is written only when access was granted and the
            // fragment is still added; in any other case false is posted.
            postResult(granted && fragment.isAdded && addSignReminder(activity))
        }

        private fun postResult(success: Boolean) = EventBus.getDefault().post(SignCalendarRemindEvent(success))

        /** A 10-minute event at 9:00 tomorrow in the first calendar, with a reminder at its start. */
        private fun addSignReminder(context: Context): Boolean = try {
            val resolver = context.contentResolver
            // Takes the first calendar the provider returns, and use closes the cursor. With no
            // calendar the method returns false.
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
            val start = Calendar.getInstance().apply {
                // Sets tomorrow at 09:00:00 local time; the milliseconds are left as they were at
                // the time of the call.
                add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
            }.timeInMillis
            val event = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, "签到提现提醒")
                put(CalendarContract.Events.DESCRIPTION, "今天记得来签到领取提现金哦")
                put(CalendarContract.Events.DTSTART, start)
                put(CalendarContract.Events.DTEND, start + 10 * 60 * 1000)
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                put(CalendarContract.Events.HAS_ALARM, 1)
            }
            // The new event's id is the last path segment of the returned URI. A failed insert
            // returns false.
            val eventId = resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.lastPathSegment?.toLong() ?: return false
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                put(CalendarContract.Reminders.EVENT_ID, eventId)
                // A value of 0 minutes raises the alert at the moment the event starts.
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            }) != null
        } catch (e: SecurityException) {
            // Writing to the provider without permission throws SecurityException, which is
            // reported as false.
            false
        }
    }
}
