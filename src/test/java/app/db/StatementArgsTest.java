/*
 * Checks that StatementArgs binds an array of Java values to SQLite placeholders by their runtime
 * type, stops on an unsupported type with a message naming the value and its position, and in its
 * second form builds a copy of an evaluation context with one extra name. Queries run against a
 * real framework SQLite database opened under Robolectric.
 */
package app.db;

import static org.junit.Assert.*;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.eval.EvalContext;
import app.measurement.NumberValue;
import app.measurement.Value;

@RunWith(RobolectricTestRunner.class)
public class StatementArgsTest {
    /**
     * No database name is given, so the open helper gives an in-memory database. The callbacks are
     * empty because the queries only select the bound values and need no tables.
     */
    private final SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                    .callback(new SupportSQLiteOpenHelper.Callback(1) {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                        }

                        @Override
                        public void onUpgrade(SupportSQLiteDatabase db, int from, int to) {
                        }
                    }).build()).getWritableDatabase();

    @Test
    public void bindsEachArgumentTypeToASQLiteStatement() {
        // There is one placeholder per argument, eleven in all. Null, blob, two reals, four
        // integer widths, a string and two booleans cover every branch the binder takes.
        StatementArgs query = new StatementArgs("SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?", new Object[]{
                null, new byte[]{1, 2}, 1.5f, 2.25, 1L << 40, 7, (short) -3, (byte) 9, "drum", true, false});
        assertEquals(11, query.getArgCount());
        try (Cursor row = db.query(query)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.isNull(0));
            assertArrayEquals(new byte[]{1, 2}, row.getBlob(1));
            // The float is bound as a REAL, and the int at position 5 as an INTEGER.
            assertEquals(Cursor.FIELD_TYPE_FLOAT, row.getType(2));
            // 1.5 and 2.25 are exact in binary, so their sum can be compared with zero tolerance.
            assertEquals(1.5 + 2.25, row.getDouble(2) + row.getDouble(3), 0);
            assertEquals(Cursor.FIELD_TYPE_INTEGER, row.getType(5));
            StringBuilder rest = new StringBuilder();
            for (int i = 4; i < 11; i++) rest.append(row.getString(i)).append(' ');
            // 1L << 40 reads back as 1099511627776, a value too large for an int. The booleans
            // read back as 1 and 0.
            assertEquals("1099511627776 7 -3 9 drum 1 0 ", rest.toString());
        }
    }

    @Test
    public void anUnsupportedTypeStopsWithItsMessage() throws Exception {
        try (SupportSQLiteStatement statement = db.compileStatement("SELECT ?, ?")) {
            // The message names the offending char and its 1-based position 2. The string at
            // position 1 binds without error before the char is reached.
            assertEquals("Cannot bind c at index 2 Supported types: null, byte[], float, double, long, int, short, byte, string",
                    assertThrows(IllegalArgumentException.class,
                            () -> new StatementArgs("SELECT ?, ?", new Object[]{"kept", 'c'}).bindTo(statement)).getMessage());
        }
    }

    @Test
    public void theOptionSetFormPutsItsConstantInACopy() {
        EvalContext scope = new EvalContext();
        Value outer = new NumberValue(1), constant = new NumberValue(2);
        scope.put("outer", outer);
        EvalContext made = new StatementArgs(scope, "item").create(constant);
        assertSame(constant, made.get("item"));
        assertSame(outer, made.get("outer"));
        assertNull(scope.get("item"));
    }
}
