/*
 * In-memory provider of unread counts: update() merges values into a ContentValues map and
 * notifies observers. query() returns those counts as a one-row cursor, adding the message count
 * read from preferences on each call. Nothing is persisted, so counts start empty in each new
 * process.
 */
package com.belvaza.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.beldatix.app.support.ApplicationPreference;
import com.beldatix.mobile.core.context.BeanFactoryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 未读消息数：一行，各列为一类未读数（如"circle"）；"message"列为消息中心的未读数（message.red）。
 * update合并传入的未读数并通知CONTENT_URI的观察者。
 */
public class NoReadNumberContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.quanotra.MobileCampus.haust.noread";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/number");
    public static final String MESSAGE = "message";

    private final ContentValues numbers = new ContentValues();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Column order follows the map's key set, so readers should look up columns by name, as
        // getNumber does.
        List<String> columns = new ArrayList<String>(numbers.keySet());
        List<Object> row = new ArrayList<Object>();
        for (String column : columns) {
            row.add(numbers.getAsInteger(column));
        }
        ApplicationPreference preference = BeanFactoryHelper.getFactory().getBean(ApplicationPreference.class);
        columns.add(MESSAGE);
        // With no ApplicationPreference bean the message column reads 0.
        row.add(preference == null ? 0 : preference.getMessageRed());
        MatrixCursor cursor = new MatrixCursor(columns.toArray(new String[columns.size()]));
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Uses the same monitor as the synchronized query, so a read never sees a half-merged map;
        // existing keys are overwritten and others are kept.
        synchronized (this) {
            if (values != null) {
                numbers.putAll(values);
            }
        }
        // Observers are notified even when values is null and nothing changed.
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 读取一类未读数，没有时为0
     */
    public static int getNumber(Cursor cursor, String column) {
        int index = cursor == null ? -1 : cursor.getColumnIndex(column);
        // Returns 0 for a null cursor, a missing column or an empty cursor; for example
        // getNumber(c, "circle") before any update finds no such column and gives 0.
        return index >= 0 && cursor.moveToFirst() ? cursor.getInt(index) : 0;
    }
}
