/*
 * Gives SQLiteDatabase a CursorFactory that delegates cursor creation to one of two static calls
 * on FrameworkSQLiteDatabase. The stored target is either a SupportSQLiteQuery or a Kotlin
 * Function4, and the int kind says which. The cast in newCursor() relies on the constructor
 * receiving a matching pair.
 */
package app.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.jvm.functions.Function4;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    public final @KindFlag int $kind;
    /**
     * Must be a SupportSQLiteQuery when kind is KIND_SUP (0) and a Function4 otherwise, or
     * newCursor() throws ClassCastException.
     */
    public final Object $target;

    public FrameworkCursorFactory(
            final Object target,
            @KindFlag final int kind
    ) {
        this.$kind = kind;
        this.$target = target;
    }

    /**
     * SQLiteDatabase calls this when a query run with this factory needs a cursor. The database,
     * driver, edit table and query are passed straight through, after the target.
     */
    @Override
    @NonNull
    public final Cursor newCursor(
            @NonNull final android.database.sqlite.SQLiteDatabase db,
            @NonNull final SQLiteCursorDriver masterQuery,
            @NonNull final String editTable,
            @NonNull final SQLiteQuery query
    ) {
        switch ($kind) {
            case KIND_SUP:
                return FrameworkSQLiteDatabase.a(
                        ((SupportSQLiteQuery) $target),
                        db,
                        masterQuery,
                        editTable,
                        query
                );
            // Taken by KIND_KT (1) and by any kind other than 0.
            default:
                return FrameworkSQLiteDatabase.b(
                        ((Function4) $target),
                        db,
                        masterQuery,
                        editTable,
                        query
                );
        }
    }

    private static final int KIND_SUP = 0;

    private static final int KIND_KT = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {KIND_SUP, KIND_KT})
    private @interface KindFlag {
    }
}
