/*
 * Generic SQLite storage for one table of BaseEntity rows, where a subclass supplies the table
 * name, the column list and the mapping between entities and rows. Static builders turn Pair lists
 * and field maps into WHERE clauses, bound arguments and ORDER BY strings, and the query methods
 * pass these to SQLiteDatabase and read each row through readRow, which also steps the cursor
 * forward. Every row has a TEXT id column and, when usesNameColumn is true, a name column. The
 * database file can be copied out to an external file and restored through DatabaseFileRestorer,
 * which is handed hasRows, countRows and closeDatabase as callbacks.
 */
package app.db;

import callbacks.ResultCallback;

import com.fenvolia.file.IFileWrapper.FileWrapperFactory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Pair;

import com.fenvolia.common.FileUris;
import com.fenvolia.common.entities.BaseEntity;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.common8.db.autodb.DatabaseFileRestorer;
import com.fenvolia.file.IFileWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses implement getTableName, putFields, readFields, appendColumns, createItem, createList
 * and handleError; these hooks are called from the shared CRUD, query and create-table code below.
 */
public abstract class DatabaseHelper<T extends BaseEntity> extends SQLiteOpenHelper {
    /**
     * The file name given to SQLiteOpenHelper; it also names the internal database file, the cache
     * copy and the default backup file.
     */
    private String databaseName;
    protected Context context;
    /**
     * Only getById synchronizes on this lock; the other reads and writes do not take it.
     */
    private Object dbLock = new Object();

    // Closes the cursor and, if requested, the database, ignoring any errors.
    private void closeQuietly(Cursor cursor, SQLiteDatabase db, boolean closeDb) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable th) {
            }
        }
        if (db != null && closeDb) {
            try {
                db.close();
            } catch (Throwable th) {
            }
        }
    }

    private void closeCursor(Cursor cursor, SQLiteDatabase db) {
        closeQuietly(cursor, db, false);
    }

    public int deleteAll()
    {
        // A null where clause makes delete remove every row, and the returned count is the number
        // of rows removed.
        return getWritableDatabase().delete(getTableName(), null, null);
    }

    public void closeDatabase() {
        // getReadableDatabase may open the database just to close it again.
        closeQuietly(null, getReadableDatabase(), true);
    }

    /**
     * Builds "field direction" terms joined by commas, e.g. {"date":"DESC"} gives "date DESC"; a
     * null map returns null, which the query methods pass on to mean no ORDER BY. With several
     * keys, the terms follow the HashMap's iteration order.
     */
    public static String buildOrderBy(HashMap<String, String> orderFields) {
        String orderBy = null;

        if (orderFields != null) {
            StringBuilder stringBuilder = new StringBuilder();
            int index = 0;
            for (String field : orderFields.keySet()) {
                if (index > 0) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(field);
                stringBuilder.append(" ");
                stringBuilder.append(orderFields.get(field));
                index++;
            }

            orderBy = stringBuilder.toString();
        }
        return orderBy;
    }

    /**
     * Returns the bound values for the "?" placeholders that buildWhereClause writes, in the same
     * pair order. Pairs with a null value are skipped because their clause is IS NULL with no
     * placeholder. For example, ("name","bob") and ("city",null) give ["bob"], or ["%bob%"] when
     * wrapping with percent signs.
     */
    public static String[] buildWhereArgs(boolean startAndEndWithPercent, Pair... pairs) {
        ArrayList<String> whereArgs = new ArrayList<>();

        if (pairs != null) {
            for (Pair pair : pairs) {

                String firstPairItem = (String) pair.second;
                if (firstPairItem != null) {
                    if (startAndEndWithPercent)
                    {
                        whereArgs.add("%" + (String) pair.second + "%");
                    }
                    else {
                        whereArgs.add((String) pair.second);
                    }

                }
            }
        }
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    /**
     * Joins one condition per pair with AND: "col = ?", "col LIKE ?" when like is true, or "col IS
     * NULL" when the value is null. For example, ("name","bob") and ("city",null) give "name = ?
     * AND city IS NULL". Pairs in pairsWhereNotNull with non-null values are written with their
     * value inlined rather than bound, and those with null values are left out. Empty input gives
     * an empty string.
     */
    public static String buildWhereClause(boolean like,boolean nocase,Pair[] pairsWhereNotNull,Pair... pairs) {
        int count = 0;
        StringBuilder stringBuilder = new StringBuilder();

        if (pairs != null) {
            // count carries over into the second loop so that an AND goes before the first inlined
            // condition whenever the first loop wrote something.
            count = 0;
            for (Pair pair : pairs) {
                if (count > 0) {
                    stringBuilder.append(" AND ");
                }
                count++;
                stringBuilder.append((String) pair.first);
                if (pair.second != null) {
                    if (!like)
                    {
                        stringBuilder.append(" = ?");
                    }
                    else
                    {
                        stringBuilder.append(" LIKE ?");
                    }

                } else {
                    stringBuilder.append(" IS NULL");
                }

            }
        }

        if (pairsWhereNotNull!=null)
        {
            for (Pair pair : pairsWhereNotNull) {
                if (pair.second!=null)
                {
                    if (count > 0) {
                        stringBuilder.append(" AND ");
                    }
                    count++;
                    stringBuilder.append((String) pair.first + " = " + pair.second);

                }
            }
        }

        // When nocase is true, COLLATE NOCASE is added once at the very end, after the last
        // condition.
        if (nocase)
        {
            stringBuilder.append("  COLLATE NOCASE");
        }
        return stringBuilder.toString();
    }

    protected DatabaseHelper(Context context, String databaseName, int version) {
        super(context, databaseName, null, version);
        this.context = context;
        this.databaseName = databaseName;
    }

    public static void addColumn(SQLiteDatabase db,String column,String tableName,String columnType)
    {
        String addColumn = "ALTER TABLE " + tableName + " ADD COLUMN " + column + " " + columnType + ";";
        db.execSQL(addColumn);
    }

    /**
     * Adds the column only when the existing database predates it; a column introduced in version
     * 5 is added while upgrading from version 3, but not from version 5 or later.
     */
    public static void addColumnIfUpgraded(SQLiteDatabase db,String column,String tableName,int columnVersion,int databaseVersion,String columnType)
    {
        if (databaseVersion < columnVersion)
        {
            addColumn(db, column, tableName, columnType);
        }
    }

    /**
     * Each appended column starts with a comma because buildCreateTableSql always writes the id
     * column first.
     */
    protected static void appendIntegerColumn(StringBuilder builder,String columnName)
    {
        builder.append("," + columnName + " INTEGER");
    }

    protected static void appendTextColumn(StringBuilder builder,String columnName)
    {
        builder.append("," + columnName + " TEXT");
    }

    /**
     * Shorthand for adding a TEXT column to this helper's own table.
     */
    protected void addColumnIfNeeded(SQLiteDatabase db,String column,int columnVersion,int databaseVersion) {
        addColumnIfOlder(db, column, columnVersion, databaseVersion,"TEXT");
    }

    protected void addColumnIfOlder(SQLiteDatabase db,String column,int columnVersion,int databaseVersion, String columnType) {
        addColumnIfUpgraded(db, column, getTableName(), columnVersion, databaseVersion, columnType);
    }

    protected abstract String getTableName();

    protected abstract void putFields(ContentValues values, BaseEntity item);

    protected abstract void handleError(Context context, Throwable throwable);

    protected abstract void appendColumns(StringBuilder builder);

    /**
     * The name column is written only when usesNameColumn is true, so that it matches the table
     * layout built by getCreateTableSql; subclass fields are added after it.
     */
    public void putValues(BaseEntity item, ContentValues values) {
        if (usesNameColumn()) {
            values.put("name", item.getName());
        }
        putFields(values, item);
    }

    /**
     * A null name falls back to the database name, so the default backup file has the same name as
     * the database, placed in the FileUris default directory.
     */
    private IFileWrapper getExternalFile(String fileName) {
        if (fileName == null) {
            fileName = getDatabaseFileName();
        }
        File dir = FileUris.getDefaultDir(context);
        File file = new File(dir, fileName);
        return FileWrapperFactory.create(context, file);
    }

    private String getDatabaseFileName() {
        return databaseName;
    }

    private IFileWrapper getDatabaseFile() {
        return FileWrapperFactory.create(context, context.getDatabasePath(getDatabaseFileName()));
    }

    private IFileWrapper getCacheFile() {
        return FileWrapperFactory.create(context, new File(context.getCacheDir(), getDatabaseFileName()));
    }

    protected boolean usesNameColumn() {
        return false;
    }

    /**
     * Produces "CREATE TABLE t (id TEXT,name TEXT...);" with the name column only when requested.
     * appendColumns is always run and must not be null; appendAdditionalColumns is optional. Both
     * callbacks must write their own leading commas.
     */
    protected static String buildCreateTableSql(String tableName, ResultCallback appendColumns, ResultCallback appendAdditionalColumns, boolean appendNameColumn) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(tableName);
        builder.append(" (");
        builder.append("id");
        builder.append(" TEXT");
        if (appendNameColumn) {
            DatabaseHelper.appendTextColumn(builder, "name");
        }
        appendColumns.run(builder);
        if (appendAdditionalColumns!=null) {
            appendAdditionalColumns.run(builder);
        }
        builder.append(");");
        return builder.toString();
    }

    protected static String buildSimpleCreateTableSql(String tableName, ResultCallback appendColumns, boolean appendNameColumn) {
        return buildCreateTableSql(tableName, appendColumns, null, appendNameColumn);
    }

    public void deleteById(String id) {
        getWritableDatabase().delete(getTableName(), "id = ?", new String[]{id});
    }

    /**
     * A null id returns null without querying. On an empty result, moveToFirst leaves the cursor
     * after the last row, so the loop does not run and null is returned. The loop ends because
     * readRow advances the cursor; if several rows share the id, the last one read is returned.
     */
    public T getById(String id) {
        if (id == null) {
            return null;
        }
        T item = null;
        synchronized (dbLock) {
            Cursor cursor = null;
            try {
                cursor = getReadableDatabase().query(getTableName(), (String[]) null, "id = ?", new String[]{id}, null, null, null, null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    item = (T) readRow(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return item;
    }

    public void deleteItem(BaseEntity item) {
        deleteById(item.getIdObject().toString());
    }
    /**
     * Picks insert or update by first looking the id up with getById.
     */
    public void save(BaseEntity entity)
    {

        if (getById(entity.getIdObject().toString())==null)
        {
            insert(entity);
        }
        else
        {
            update(entity);
        }
    }

    /**
     * The loop relies on readRow moving the cursor forward on each call. On SQLiteException,
     * handleError is called and whatever rows were read before the error are returned.
     */
    public ArrayList<T> getAll()
    {
        ArrayList items = createList();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(true, getTableName(), null, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(readRow(cursor));
            }
        } catch (SQLiteException e) {
            handleError(context,e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public ArrayList getAllSorted(HashMap<String, String> orderFields) {
        return getAllSortedLimited(orderFields, null);
    }


    /**
     * A null limit passes a null LIMIT string, which means no limit; otherwise, for example, 10
     * becomes "10". The query uses distinct=true.
     */
    public ArrayList getAllSortedLimited(HashMap<String, String> orderFields,Integer limit) {
        String orderBy = buildOrderBy(orderFields);
        ArrayList items = createList();
        Cursor cursor = null;
        String stringLimit = null;
        if (limit!=null)
        {
            stringLimit = Integer.toString(limit);
        }
        try {
            cursor = getReadableDatabase().query(true, getTableName(), null, null, null, null, null, orderBy, stringLimit);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(readRow(cursor));
            }
        } catch (SQLiteException e) {
            handleError(context,e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the value of count(*); if an SQLiteException occurs, it calls handleError and
     * returns 0.
     */
    public int countRows() {
        Cursor c = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            c = db.rawQuery(String.format("SELECT count(*) from " + getTableName()), null);
            c.moveToFirst();
            int count = c.getInt(0);

            return count;
        } catch (SQLiteException e) {
            handleError(context,e);
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }
    /**
     * Reads every row just to test for emptiness, and reports false on SQLiteException instead of
     * calling handleError.
     */
    public boolean hasRows() {
        ArrayList items = createList();
        // Close the current connection and reopen it before reading.
        SQLiteClosable database = getReadableDatabase();
        if (database != null) {
            database.close();
        }

        SQLiteDatabase reopenedDatabase = getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = reopenedDatabase.query(true, getTableName(), null, null, null, null, null, null, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(readRow(cursor));
            }
        } catch (SQLiteException e) {
            return false;
        } finally {
            // This closes the cursor but leaves reopenedDatabase open.
            closeCursor(cursor, reopenedDatabase);
        }
        return !items.isEmpty();
    }

    // Reads the entity at the current position and advances the cursor to the next row.
    public BaseEntity readRow(Cursor cursor) {
        BaseEntity item = createItem();
        item.setId(cursor.getString(cursor.getColumnIndex("id")));
        if (usesNameColumn()) {
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
        }
        readFields(item, cursor);
        cursor.moveToNext();
        return item;
    }

    protected abstract void readFields(BaseEntity item, Cursor cursor);

    protected abstract BaseEntity createItem();

    protected abstract ArrayList createList();

    /**
     * Query shortcuts: queryFiltered adds no ordering, queryWithOrder adds no inlined not-null
     * pairs, and all of them end in queryFull.
     */
    protected ArrayList queryFiltered(boolean startAndEndWithPercent, boolean nocase,Pair... pairs)
    {
        return queryWithOrder(startAndEndWithPercent, nocase, null, pairs);
    }

    protected ArrayList queryWithOrder(boolean startAndEndWithPercent, boolean nocase,HashMap<String, String> orderFields,Pair... pairs)
    {
        return queryFull(startAndEndWithPercent, nocase, orderFields, null, pairs);
    }

    /**
     * The same flag decides both LIKE in the clause and percent wrapping in the arguments, so that
     * the operators and values stay consistent. Only pairs supply bound arguments; values from
     * pairsWhereNotNull are already inlined in the selection.
     */
    protected ArrayList queryFull(boolean startAndEndWithPercent, boolean nocase,HashMap<String, String> orderFields,Pair[] pairsWhereNotNull,Pair... pairs)
    {
        final ArrayList result = createList();

        final String selection = buildWhereClause(startAndEndWithPercent, nocase, pairsWhereNotNull, pairs);
        final String[] clauses = buildWhereArgs(startAndEndWithPercent, pairs);

        final String orderBy = buildOrderBy(orderFields);

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try
        {
            database = getReadableDatabase();
            cursor = database.query(true, getTableName(), null, selection, clauses, null, null, orderBy, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                result.add(readRow(cursor));
            }
        }
        catch (SQLiteException e)
        {
            handleError(context,e);
        }
        finally
        {
            // closeCursor never closes the database, so the helper's shared connection stays open
            // after the query.
            closeCursor(cursor, database);
        }
        return result;
    }

    protected ArrayList queryByPairs(Pair... pairs)
    {
        return queryFiltered(false, false, pairs);
    }

    /**
     * Matches on the entity's id; the id itself is not part of values, so the id column is left
     * unchanged.
     */
    public void update(BaseEntity item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        putValues(item, values);
        db.update(getTableName(), values, "id = ?", new String[]{item.getIdObject().toString()});

    }

    /**
     * The id goes into values first, and the name and subclass fields are added after it.
     */
    public void insert(BaseEntity item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("id", item.getIdObject().toString());
        putValues(item, values);
        db.insert(getTableName(), null, values);
    }

    public String backup() {
        return createBackup(null);
    }

    /**
     * Copies the live database file to the external file, creating its wrapper first, and returns
     * that file's absolute path.
     */
    public String createBackup(String name) {
        IFileWrapper newFileWrapper = getExternalFile(name);
        IFileWrapper parent = newFileWrapper.getParent();
        if (parent != null) {
            parent.canWrite(context);
        }
        DatabaseFileRestorer.copyFile(getDatabaseFile(), newFileWrapper);
        return newFileWrapper.getAbsolutePath();
    }

    public Integer restore(String secret) {
        // Passes the secret, the live database file and a cache-directory file with the same name
        // to the restorer, along with callbacks for checking, counting and closing this database;
        // the returned Integer comes from the restorer.
        return DatabaseFileRestorer.restoreBackup(context, secret, this::hasRows, this::countRows, this::closeDatabase, getDatabaseFile(), getCacheFile());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ArrayList<String> statements = getCreateStatements();
        for (String statement : statements)
        {
            db.execSQL(statement);
        }
    }

    protected ArrayList getCreateStatements()
    {
        ArrayList<String> statements = new ArrayList<>();
        String statement = getCreateTableSql();
        statements.add(statement);
        return statements;
    }

    protected String getCreateTableSql() {
        return buildSimpleCreateTableSql(getTableName(), new ResultCallback<StringBuilder>() {
            @Override
            public void run(StringBuilder stringBuilder) {
                appendColumns(stringBuilder);
            }
        }, usesNameColumn());
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        if (AndroidVersion.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
            db.disableWriteAheadLogging();
        }
    }

}
