/*
 * Works with the Android calendar: it prefills the system event editor through an ACTION_EDIT
 * intent, marks a calendar row as synced and visible, and reads the highest event id from the
 * calendar provider. The instance methods share the Context given to the constructor. createEvent
 * calls getNewEventId, which calls getContentUri, so building that intent queries the provider
 * before any activity starts. FREQ supplies the recurrence text placed in the RRULE extra.
 */
package com.teldavo.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.Log;

import java.util.TimeZone;

public class CalendarService {

    private Context mContext;


    public CalendarService(Context mContext) {
        super();
        this.mContext = mContext;
    }


    /**
     * Returns 1 once the editor activity has been started and -1 if building or starting the
     * intent throws; the event is only proposed in the editor, not inserted here. Each
     * non-positive time falls back to the current time on its own, so start 5000 with end 0 gives
     * begin 5000 and end equal to now.
     */
    @SuppressLint("NewApi")
    public long createEvent(long startTimeInMilli, long endTimeInMilli, boolean allday, String eventTitle,
                            String eventDiscription, String eventAdress, String email, boolean inviteAll, FREQ freq) {
        try {

            Intent intent = new Intent(Intent.ACTION_EDIT);
            long startTime = System.currentTimeMillis();
            long endTime = startTime;
            if (startTimeInMilli > 0) {
                startTime = startTimeInMilli;
            }

            if (endTimeInMilli > 0) {
                endTime = endTimeInMilli;
            }

            String title = "No Title";
            if (!TextUtils.isEmpty(eventTitle))
                title = eventTitle;


            // Below API 14 the intent is rebuilt with the event item MIME type instead of being
            // pointed at the Events URI.
            if (Build.VERSION.SDK_INT < 14) {
                intent = new Intent(Intent.ACTION_EDIT)
                        .setType("vnd.android.cursor.item/event");
            } else {
                intent.setData(Events.CONTENT_URI);
            }

            // The _ID extra is the provider's current maximum event id plus one, so a provider
            // query runs here.
            intent.putExtra(Events._ID, getNewEventId())
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(Events.TITLE, title)
                    .putExtra(Events.EVENT_LOCATION, TextUtils.isEmpty(eventAdress) ? "" : eventAdress)
                    .putExtra(Events.EVENT_TIMEZONE,
                            TimeZone.getDefault().getID())
                    .putExtra(Events.DESCRIPTION,
                            TextUtils.isEmpty(eventDiscription) ? "" : eventDiscription)
                    .putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE)
                    .putExtra(Events.SELF_ATTENDEE_STATUS, CalendarContract.Attendees.ATTENDEE_STATUS_ACCEPTED)
                    .putExtra(Events.ALL_DAY, allday)
                    .putExtra(Events.ORGANIZER, TextUtils.isEmpty(email) ? "" : email)
                    .putExtra(Events.GUESTS_CAN_INVITE_OTHERS, inviteAll)
                    .putExtra(Events.GUESTS_CAN_MODIFY, 1)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);

            // NONE renders as an empty string and is skipped; DAILY, for example, yields the rule
            // FREQ=DAILY.
            if (freq != null && freq != FREQ.NONE) {
                intent.putExtra(Events.RRULE, "FREQ=" + freq.toString());
            }


            mContext.startActivity(intent);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Uses one timestamp for both begin and end and always adds a yearly rule, and it only prints
     * exceptions, so the caller gets no failure signal. A timeInMilli of 0 or less makes both
     * times the current moment.
     */
    @SuppressLint("NewApi")
    public static void createEvent(Activity mActivity,
                                   long timeInMilli, boolean allday, String eventTitle,
                                   String eventDiscription, String eventAdress) {
        try {

            Intent intent = new Intent(Intent.ACTION_EDIT);
            long startTime = System.currentTimeMillis();
            long endTime = startTime;
            if (timeInMilli > 0)
                startTime = endTime = timeInMilli;
            String title = "No Title";
            if (!TextUtils.isEmpty(eventTitle))
                title = eventTitle;

            intent.setData(Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                    .putExtra(Events.TITLE, title)
                    .putExtra(Events.DESCRIPTION,
                            TextUtils.isEmpty(eventDiscription) ? ""
                                    : eventDiscription)
                    .putExtra(Events.EVENT_LOCATION,
                            TextUtils.isEmpty(eventAdress) ? "" : eventAdress)
                    .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)
                    .putExtra(Events.ALL_DAY, allday)
                    .putExtra(Events.RRULE, "FREQ=YEARLY");
            mActivity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets SYNC_EVENTS and VISIBLE to 1 on the calendar row with this id and returns the number of
     * rows updated, 0 when no row matches.
     */
    @SuppressLint("NewApi")
    public int syncCalendar(long calendarId) {
        ContentResolver cr = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(Calendars.SYNC_EVENTS, 1);
        values.put(Calendars.VISIBLE, 1);

        return cr.update(
                ContentUris.withAppendedId(Calendars.CONTENT_URI, calendarId), values,
                null, null);
    }

    /**
     * Queries MAX(_id) over the events URI; the aggregate yields a single row, so moveToFirst
     * lands on it. With a maximum of 41 the method logs and returns 42.
     */
    public long getNewEventId() {
        ContentResolver cr = mContext.getContentResolver();
        Uri local_uri = getContentUri();

        Cursor cursor = cr
                .query(local_uri, new String[]{"MAX(_id) as max_id"}, null,
                        null, "_id");
        cursor.moveToFirst();
        long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
        cursor.close();

        Log.i("##getNewEventId##", "New Event Id " + (max_val + 1));
        return max_val + 1;
    }

    public Uri getContentUri() {
        Uri contentUri;

        // Calendar Provider URIs changed
        // starting with Android 2.2 (Froyo = API Level 8)

        if (Build.VERSION.SDK_INT >= 8) {
            contentUri = Uri.parse("content://com.android.calendar/events");
        } else {
            contentUri = Uri.parse("content://calendar/events");
        }

        return contentUri;
    }


    /**
     * Each constant's v is the text placed after FREQ= in the recurrence rule, and toString
     * returns it, which createEvent relies on when concatenating.
     */
    public enum FREQ {
        NONE(""), DAILY("DAILY"), MONTHLY("MONTHLY"), YEARLY("YEARLY");

        String v;

        FREQ(String v) {
            this.v = v;
        }

        @Override
        public String toString() {
            return this.v;
        }
    }
}
