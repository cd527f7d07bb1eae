/*
 * Maps annotated classes to SQLite rows by reflection: @Table gives the table name, and @Column or
 * @OuterValue give the column names. Most public operations first call initFields, which caches
 * each class's field list per table name in filedsPool and puts the current list in the shared
 * allFields field. The private helpers getListFromCursor, getPKWhere and setContentValues read
 * allFields, so they depend on initFields having run for the class being handled. Writes build
 * ContentValues plus a where clause made from the @PK fields, and insert switches to an update
 * when a row matching that clause exists. Most errors are swallowed, so callers see null, 0, -1,
 * false or no effect instead of exceptions.
 */
package com.selnotro.ahibernate.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.FK;
import com.selnotro.anotation.GreaterZero;
import com.selnotro.anotation.Id;
import com.selnotro.anotation.NotEmptyString;
import com.selnotro.anotation.OuterValue;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;
import com.selnotro.baselib.MyLogger;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库CRUD操作帮助类。
 * 
 */
public class DatabaseDAOHelper {

    /**
     * 数据库操作帮助类。
     */
    public MyDBHelper dbHelper = null;
    /**
     * 数据库对象字段池。
     */
    private HashMap<String, List<Field>> filedsPool = null;

    /**
     * 所有对象字段。
     */
    private List<Field> allFields = null;

    /**
     * The helper supplies both the readable and the writable database for every operation;
     * destroyDB closes it and sets the field to null.
     */
    public DatabaseDAOHelper(MyDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * 游标对应Mao的List链表。
     * 
     * @param cursor
     */
    private ArrayList<HashMap<String, String>> getCursorData(Cursor cursor) {
        // A null cursor gives null and a cursor with no rows gives an empty list; every value is
        // read back as a string, so numbers arrive in their text form.
        if (cursor != null) {
            ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
            String[] columnNames = null;
            while (cursor.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                // Column names are fetched on the first row and reused for the later rows of the
                // same cursor.
                if (columnNames == null || columnNames.length <= 0) {
                    columnNames = cursor.getColumnNames();
                }
                if (columnNames != null && columnNames.length > 0) {
                    for (String key : columnNames) {
                        map.put(key, cursor.getString(cursor.getColumnIndex(key)));
                    }
                }
                arr.add(map);
            }
            return arr;
        }
        return null;
    }

    /**
     * 通过游标赋值被查询表对象链表。
     * 
     * @param cursor
     * @param clazz
     * @return void
     * @throws IllegalAccessException
     * @throws InstantiationException
     */
    private <T> void getListFromCursor(List<T> targetList, Cursor cursor, Class<T> clazz) throws IllegalAccessException,
            InstantiationException {
        // Reads the shared allFields, so initFields must already have cached the wanted field
        // list; each row becomes one new instance made through the class's no-argument
        // constructor, and rows are appended to targetList in cursor order.
        String columnName = null;
        while (cursor.moveToNext()) {
            T cls = clazz.newInstance();
            Iterator<Field> iter = allFields.iterator();
            // 遍历当前对象所有属性。
            while (iter.hasNext()) {
                Field field = iter.next();
                columnName = null;
                // A field maps to the column named by @Column, or by @OuterValue when @Column is
                // absent; a field with neither, or with an empty name, keeps its default.
                if (field.isAnnotationPresent(Column.class)) {
                    columnName = field.getAnnotation(Column.class).name();
                } else if (field.isAnnotationPresent(OuterValue.class)) {
                    columnName = field.getAnnotation(OuterValue.class).name();
                }
                if (columnName == null || columnName.equals("")) {
                    continue;
                }
                // 可以访问私有变量(不能访问私有变量时设置true)。
                field.setAccessible(true);
                Class type = field.getType();
                int index = cursor.getColumnIndex(columnName);
                // A column missing from the result, for example when only some columns were
                // selected, leaves the field at its default value.
                if (index < 0) {
                    continue;
                }
                // Only the listed types are filled; a field of any other type keeps its default.
                if (int.class == type || Integer.class == type) {
                    field.set(cls, cursor.getInt(index));
                } else if (String.class == type) {
                    field.set(cls, cursor.getString(index));
                } else if (long.class == type || Long.class == type) {
                    field.set(cls, cursor.getLong(index));
                } else if (float.class == type || Float.class == type) {
                    field.set(cls, cursor.getFloat(index));
                } else if (short.class == type || Short.class == type) {
                    field.set(cls, cursor.getShort(index));
                } else if (double.class == type || Double.class == type) {
                    field.set(cls, cursor.getDouble(index));
                } else if (Blob.class == type) {
                    field.set(cls, cursor.getBlob(index));
                } else if (char.class == type) {
                    // A char takes the first character of the stored text; null or empty text
                    // leaves the default.
                    String charStr = cursor.getString(index);
                    if (charStr != null && charStr.length() > 0) {
                        field.set(cls, charStr.charAt(0));
                    }
                } else if (boolean.class == type || Boolean.class == type) {
                    // The stored integer 1, or the text "true" in any letter case, reads as true;
                    // any other stored value reads as false.
                    String boolStr = cursor.getString(index);
                    field.set(cls, "1".equals(boolStr) || Boolean.valueOf(boolStr));
                }
            }
            targetList.add(cls);
        }
    }

    /**
     * 根据对象的特征，查询对应的主键。用来产生where条件语句。
     * 
     * @param object
     */
    private <T> String getPKWhere(T object) {
        // Builds a where clause joined by "and" from every non-null @PK @Column field and skips
        // @Id fields; strings are quoted through DatabaseUtils.sqlEscapeString, and other values
        // are written as their text.
        StringBuilder builder = new StringBuilder();
        Iterator<Field> iter = allFields.iterator();
        // 遍历当前对象所有属性。
        while (iter.hasNext()) {
            Field field = iter.next();
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column annotation = field.getAnnotation(Column.class);
            field.setAccessible(true); // 可以访问私有变量(不能访问私有变量时设置true)。
            Object value = null;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                // A field that cannot be read is left out of the clause instead of failing the
                // call.
                continue;
            }
            // 是否跳过ID。
            if (value == null || field.isAnnotationPresent(Id.class)) {
                continue;
            }
            // 非主键被跳过。
            if (!field.isAnnotationPresent(PK.class)) {
                continue;
            }
            // java数据类型。
            Class type = field.getType();
            // Empty strings and numeric values whose text is "0" count as unset and add no
            // condition, so a key of 0 is never matched here.
            if (String.class == type || char.class == type) { // 字符类型String，char。
                if (!value.toString().equals("")) {
                    builder.append(annotation.name() + " = " + DatabaseUtils.sqlEscapeString(value.toString()));
                    builder.append(" and ");
                }
            } else {
                if (!value.toString().equals("0")) {
                    builder.append(annotation.name() + " = " + value.toString());
                    builder.append(" and ");
                }
            }
        }
        String where = "";
        // Cutting at the last "and" drops the trailing connector: with id = 5 and code = "x" the
        // builder holds "id = 5 and code = 'x' and " and the result is "id = 5 and code = 'x' ";
        // with no key condition the result is the empty string.
        int index = builder.lastIndexOf("and");
        if (index > 0) {
            where = builder.substring(0, index);
        }
        return where;
    }

    /**
     * 获取类表名。
     * 
     * @param clazz
     */
    private <T> String getTableName(Class<T> clazz) {
        // Returns null for a null class or one without @Table; callers treat both null and an
        // empty name as "not a table".
        if (clazz != null && clazz.isAnnotationPresent(Table.class)) {
            return clazz.getAnnotation(Table.class).name();
        }
        return null;
    }

    /**
     * 初始化字段池数据。
     * 
     * @param clazz
     * @return 是否为有效的表类
     */
    private <T> boolean initFields(Class<T> clazz) {
        // Returns false and leaves allFields unchanged when the class has no @Table or its table
        // name is empty.
        if (clazz == null || !clazz.isAnnotationPresent(Table.class)) {
            return false;
        }
        String tableName = getTableName(clazz);
        if (tableName == null || tableName.equals("")) {
            return false;
        }
        // The pool is created on first use and keyed by table name, so two classes naming the same
        // table share whichever field list was cached first.
        if (filedsPool == null) {
            filedsPool = new HashMap<String, List<Field>>();
        }
        allFields = null;
        if (filedsPool.containsKey(tableName)) {
            allFields = filedsPool.get(tableName);
        } else {
            // Built once per table by passing the class's own declared fields and those its direct
            // superclass declares to TableHelper.joinFields.
            allFields = TableHelper.joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
            filedsPool.put(tableName, allFields);
        }
        return true;
    }

    /**
     * Operation codes for setContentValues: 1 means insert and 2 means update.
     */
    private int CREATE = 1;
    private int UPDATE = CREATE + 1;

    /**
     * 对象属性值对Values赋值。
     * 
     * @param object
     * @param values
     * @param opreatType
     *            = 1; // 表示创建数据库操作。 = 2; 表示更新数据库操作。
     * @return 主键组成的where条件
     */
    private <T> String setContentValues(T object, ContentValues values, int opreatType) throws IllegalAccessException {
        // Copies every non-null @Column field except @Id into values and collects the @PK
        // conditions the same way getPKWhere does; the returned clause is what insert and update
        // use to find the row.
        StringBuilder builder = new StringBuilder();
        Iterator<Field> iter = allFields.iterator();
        // 遍历当前对象所有属性。
        while (iter.hasNext()) {
            Field field = iter.next();
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column annotation = field.getAnnotation(Column.class);
            // 可以访问私有变量(不能访问私有变量时设置true)。
            field.setAccessible(true);
            Object value = field.get(object);
            // 不属于数据库字段的跳过。
            if (field.isAnnotationPresent(Id.class) || value == null) {
                continue;
            }
            // java数据类型。
            Class type = field.getType();
            if (String.class == type || char.class == type) { // 字符类型String，char。
                // 判断非空不为空的字符。
                if (field.isAnnotationPresent(NotEmptyString.class) || field.isAnnotationPresent(PK.class)
                        || field.isAnnotationPresent(FK.class)) {
                    // An empty required string (@NotEmptyString, @PK or @FK) aborts an insert by
                    // returning the empty clause, which insert treats as failure; an update just
                    // leaves that column out.
                    if (value == null || value.toString().equals("")) {
                        if (opreatType == CREATE) { // 创建时。
                            return "";
                        } else if (opreatType == UPDATE) { // 更新时。
                            continue;
                        }
                    }
                }
            } else {
                /** --整型,浮点，数字--主要判断大于0的数字。 **/
                if (field.isAnnotationPresent(GreaterZero.class) || field.isAnnotationPresent(PK.class)
                        || field.isAnnotationPresent(FK.class)) {
                    if (value == null || value.toString().equals("")) {
                        if (opreatType == CREATE) { // 创建时。
                            return "";
                        } else if (opreatType == UPDATE) { // 更新时。
                            continue;
                        }
                    }
                }
            }
            // 收集where条件语句。
            if (field.isAnnotationPresent(PK.class)) {
                if (String.class == type || char.class == type) { // 字符类型String，char。
                    if (!value.toString().equals("")) {
                        builder.append(annotation.name() + " = " + DatabaseUtils.sqlEscapeString(value.toString()));
                        builder.append(" and ");
                    }
                } else {
                    // A numeric key of 0 adds no condition, but its value is still written into
                    // values below.
                    if (!value.toString().equals("0")) {
                        builder.append(annotation.name() + " = " + value.toString());
                        builder.append(" and ");
                    }
                }
            }
            // 如果是数字类型逐一判断。
            if (int.class == type || Integer.class == type) {
                values.put(annotation.name(), Integer.valueOf(value.toString()));
            } else if (String.class == type) { // 字符串类型。
                values.put(annotation.name(), value.toString());
            } else if (long.class == type || Long.class == type) {
                values.put(annotation.name(), Long.valueOf(value.toString()));
            } else if (float.class == type || Float.class == type) {
                values.put(annotation.name(), Float.valueOf(value.toString()));
            } else if (short.class == type || Short.class == type) {
                values.put(annotation.name(), Short.valueOf(value.toString()));
            } else if (double.class == type || Double.class == type) {
                values.put(annotation.name(), Double.valueOf(value.toString()));
            } else if (Blob.class == type) { // 大对象类型(图片，文件)。
                try {
                    // JDBC Blob positions start at 1, so this reads the whole content as a byte
                    // array; a read failure escapes as an unchecked exception.
                    values.put(annotation.name(), ((Blob) value).getBytes(1, (int) ((Blob) value).length()));
                } catch (java.sql.SQLException e) {
                    throw new RuntimeException(e);
                }
            } else if (char.class == type) {
                values.put(annotation.name(), value.toString());
            } else if (boolean.class == type || Boolean.class == type) {
                // Booleans go in as Boolean values; getListFromCursor reads them back accepting
                // "1" or "true".
                values.put(annotation.name(), Boolean.valueOf(value.toString()));
            }
        }
        /** -------------输出组合where条件-------- **/
        String where = "";
        if (builder != null) {
            // Same trailing "and" trimming as in getPKWhere.
            int index = builder.lastIndexOf("and");
            if (index > 0) {
                where = builder.substring(0, index);
            }
        }
        return where;
    }

    /**
     * 删除表中全部数据。
     * 
     * @param clazz
     */
    public <T> void delete(Class<T> clazz) {
        // A null where clause passed to SQLiteDatabase.delete removes every row of the table.
        if (initFields(clazz)) {
            delete((String) null, clazz);
        }
    }

    /**
     * 删除，根据自定义的where条件进行删除
     * 
     * @param where
     * @param clazz
     */
    public <T> void delete(String where, Class<T> clazz) {
        // Does nothing for a class without @Table; where is used as raw SQL with no bound
        // arguments.
        if (clazz == null || !clazz.isAnnotationPresent(Table.class)) {
            return;
        }
        String tableName = getTableName(clazz);
        try {
            // Errors are swallowed; since setTransactionSuccessful is then skipped, endTransaction
            // rolls the delete back.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(tableName, where, null);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 根据对象特征值直接删除。
     * 
     * @param object
     */
    public <T> void delete(T object, Class<T> clazz) {
        if (initFields(clazz)) {
            String where = getPKWhere(object);
            // An object without a usable key value gives an empty clause, so nothing is deleted
            // instead of the whole table.
            if (where != null && !where.equals("")) {
                delete(where, clazz);
            }
        }
    }

    /**
     * 数据库对象全部销毁，数据库关闭。注意：后续所有操作需要重新连接数据库。
     */
    public void destroyDB() {
        // Afterwards dbHelper is null, so database calls on this instance fail until a new helper
        // is assigned to the public field; the field cache is rebuilt on next use.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        // 字段池。
        if (filedsPool != null) {
            filedsPool.clear();
            filedsPool = null;
        }
        if (allFields != null) {
            allFields.clear();
            allFields = null;
        }
    }

    /**
     * 执行数据库语句，不能返回任何相关信息。适合用来创建删除数据表，添加修改字段。
     * 
     * @param sql
     */
    public void execSql(String sql) {
        // Runs outside any transaction, and errors, including a null dbHelper, are swallowed, so
        // the caller cannot tell whether the statement ran.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e) {
        }
    }

    /**
     * 多表查询语句，where条件由各表同名的主键/外键关联组成。 eg:select * from a,b,c where ...;
     * 
     * @param classs
     */
    public String getQueryStr(Class<?>... classs) {
        // Stays null when no class is given.
        String sql = null;
        if (classs != null && classs.length > 0) {
            String tableName = null;
            // Holds flat pairs of table name then column name for each @PK or @FK column; classes
            // without @Table are skipped entirely.
            ArrayList<String> relations = new ArrayList<String>(); // 表列-关系。
            StringBuilder builder = new StringBuilder();
            builder.append("select * from ");
            for (Class<?> clazz : classs) {
                if (!initFields(clazz)) {
                    continue;
                }
                tableName = getTableName(clazz);
                builder.append(tableName + ", ");
                // 收集主键和外键。
                Iterator<Field> iter = allFields.iterator();
                while (iter.hasNext()) { // 遍历当前对象所有属性。
                    Field field = iter.next();
                    if (field.isAnnotationPresent(Column.class)) {
                        Column annotation = field.getAnnotation(Column.class);
                        if (field.isAnnotationPresent(PK.class) || field.isAnnotationPresent(FK.class)) {
                            relations.add(tableName);
                            relations.add(annotation.name());
                        }
                    }
                }
            }
            // Removes the comma of the trailing ", " but keeps its space, so "select * from a, b,
            // " becomes "select * from a, b ".
            int index = builder.lastIndexOf(",");
            if (index > 0) {
                int length = builder.length();
                // 删除最后一个逗号(,)。
                builder.delete(length - 2, length - 1);
            }
            /** ----获取fk-pk的后半句。----- **/
            builder.append(" where ");
            String cTableName = null;
            String cColumnName = null;
            String pTableName = null; // 父亲表名。
            String pColumnName = null;
            /**
             * 1.列主键和外键对儿。 pTableName, pColumnName 2.查找表---子类表。 cTableName, cColumnName
             **/
            int size = (relations.size() / 2) * 2;
            // Each key pair is joined to the first later pair from a different table with the same
            // column name, then the inner loop stops; for example a with PK id and b with FK id
            // give [a, id, b, id] and the condition "a.id = b.id and ".
            for (int i = 0; i < size; i = i + 2) {
                pTableName = relations.get(i);
                pColumnName = relations.get(i + 1);
                for (int j = i + 2; j < size; j = j + 2) {
                    cTableName = relations.get(j);
                    cColumnName = relations.get(j + 1);
                    if (pTableName.equals(cTableName)) {
                        continue;
                    } else if (pColumnName.equals(cColumnName)) {
                        builder.append(pTableName + "." + pColumnName);
                        builder.append(" = ");
                        builder.append(cTableName + "." + cColumnName);
                        builder.append(" and ");
                        break;
                    }
                }
            }
            relations.clear();
            relations = null;
            /** -----------------------获取fk-pk----------------------- **/
            sql = "";
            // Cutting at the last "and" drops the trailing connector; when no pair was joined
            // there is normally no "and", the result is the empty string and the callers return
            // null.
            int sqlIndex = builder.lastIndexOf("and");
            if (sqlIndex > 0) {
                sql = builder.substring(0, sqlIndex);
            }
        }
        return sql;
    }

    /**
     * 插入对象链表所有对象。
     * 
     * @param list
     * @param clazz
     */
    public <T> int insert(ArrayList<T> list, Class<T> clazz) {
        // Sums each insert's return value (row id, updated row count, 0 or -1), narrowed to int by
        // the compound assignment; null elements are skipped, and an exception such as a null list
        // is logged and ends the loop with the sum reached so far.
        int lineNum = 0;
        try {
            int listSize = list.size();
            T t = null;
            for (int i = 0; i < listSize; i++) {
                t = list.get(i);
                if (t != null) {
                    lineNum += insert(t, clazz);
                }
            }
        } catch (Exception e) {
            MyLogger.getInstance().i(" list insert error:====== " + e.toString());
        }
        return lineNum;
    }

    /**
     * 数据表插入，编辑，更新。 其中id为自增对象字段。 其中pk为主键。 注意：外键不能为空。
     * 
     * @param object
     */
    public <T> long insert(T object, Class<T> clazz) {
        // Works as an upsert: the @PK clause from setContentValues finds an existing row to
        // update, otherwise a new row is inserted; it returns 0 for an invalid class, a missing
        // key or an error before the write.
        if (!initFields(clazz)) {
            return 0;
        }
        String tableName = getTableName(clazz);
        // Stays -1 when the write inside the transaction throws, because that error is swallowed
        // and the transaction rolls back.
        long result = -1;
        try {
            ContentValues values = new ContentValues();
            String where = setContentValues(object, values, CREATE); // 表示创建数据库操作。
            if (where == null || where.equals("")) {
                MyLogger.getInstance().i(tableName + " insert error:======insert object need primary key values ");
                return 0;
            }
            // A failed lookup throws to the catch below, so nothing is inserted.
            Cursor cursor = dbHelper.getReadableDatabase().query(tableName, null, where, null, null, null, null); // 查询已有数据。
            // Only the row count is needed, so the cursor is closed at once; any match turns the
            // write into an update.
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                if (exists) { // 不空，则更新object。
                    // update returns the number of affected rows, while insert returns the new row
                    // id or -1 on failure.
                    result = db.update(tableName, values, where, null);
                } else {
                    result = db.insert(tableName, null, values);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.getInstance().i(tableName + " bean insert error:====== " + e.toString());
            return 0;
        }
        return result;
    }

    /**
     * 查询对应对象是否已经被保存到数据库。
     * 
     * @param where
     * @param clazz
     * @return boolean
     */
    public <T> boolean isExist(String where, Class<T> clazz) {
        // where is used as raw SQL with no bound arguments; a class without @Table or any query
        // error gives false.
        if (clazz.isAnnotationPresent(Table.class)) {
            String tableName = getTableName(clazz);
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(tableName, null, where, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * 根据排序获取对象链表。实际上对应 select * from table ;
     * 
     * @param clazz
     */
    public <T> ArrayList<T> query(Class<T> clazz) {
        // Selects all columns with no filter; the result is null, not an empty list, when the
        // table has no rows.
        return query(null, null, null, null, null, null, null, clazz);
    }

    /**
     * 根据过滤条件selection获取对象链表。实际上对应 select * from table where selection;
     * 
     * @param selection
     * @param clazz
     */
    public <T> ArrayList<T> query(String selection, Class<T> clazz) {
        // selection is used as raw SQL, since no selection arguments are passed.
        return query(null, selection, null, null, null, null, null, clazz);
    }

    /**
     * 根据排序获取对象链表。实际上对应 select * from table order by preference ;
     * 
     * @param selection
     * @param orderBy
     * @param clazz
     */
    public <T> ArrayList<T> query(String selection, String orderBy, Class<T> clazz) {
        return query(null, selection, null, null, null, orderBy, null, clazz);
    }

    /**
     * 执行多表查询。
     * 
     * @param classs
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public <T> ArrayList<T> query(Class<T>... classs) {
        // Returns null for an empty query string, no rows or any error; otherwise rows are built
        // as instances of the first class given.
        String sql = getQueryStr(classs);
        if (sql == null || sql.equals("")) {
            return null;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList targetList = new ArrayList<T>();
                getListFromCursor(targetList, cursor, classs[0]);
                return targetList;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * query objects, select(String[] columns, String selection, String[] selectionArgs, String
     * groupBy, String having, String orderBy)
     * 
     * @param columns
     *            要查询那些字段。如果传null, 表示查询所有字段.
     * @param selection
     *            包含?表示占位符， selection的作用就相当于 where子句..
     * @param selectionArgs
     *            占位符的值
     * @param groupBy
     *            根据某个字段分组
     * @param having
     *            分组后， 在某个查询字段条件
     * @param orderBy
     *            根据某个字段排序 ， 升序 asc 降序：desc
     * @return 符合条件的对象链表。
     */
    public <T> ArrayList<T> query(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit, Class<T> clazz) {
        // Arguments go straight to SQLiteDatabase.query, where null columns selects all; an
        // invalid class, no matching rows or any error gives null, so callers must check for null
        // rather than emptiness.
        if (!initFields(clazz)) {
            return null;
        }
        String tableName = getTableName(clazz);
        ArrayList<T> list = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<T>();
                getListFromCursor(list, cursor, clazz);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * query2Map with sql.
     */
    public ArrayList<HashMap<String, String>> query2MapList(String sql) {
        // Runs sql without bound arguments and returns each row as a column-to-text map; an error
        // gives null and a query with no rows gives an empty list.
        ArrayList<HashMap<String, String>> result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                result = getCursorData(cursor);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * query2Map with multiple tables.
     */
    @SuppressWarnings("unchecked")
    public <T> ArrayList<HashMap<String, String>> query2MapList(Class<T>... classs) {
        // Builds the same joined query as query(Class...) and returns its rows as string maps, or
        // null when no join condition could be built.
        String sql = getQueryStr(classs);
        if (sql == null || sql.equals("")) {
            return null;
        }
        return query2MapList(sql);
    }

    /* 使用原生的sql 查询，需要自己屏蔽sql注入的问题 */
    public <T> ArrayList<T> rawQuery(String sql, Class<T> clazz) {
        // Unlike the other queries this returns an empty list, never null, when there are no rows
        // or an error occurs, and rows read before an error stay in it; mapping uses whatever
        // field list initFields last cached in allFields.
        Cursor cursor = null;
        ArrayList<T> targetList = new ArrayList<T>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            getListFromCursor(targetList, cursor, clazz);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return targetList;
    }

    /**
     * 同步更新对象。根据对象主键作为特征字段更新。
     * 
     * @param object
     * @param clazz
     * @return void
     */
    public <T> void update(T object, Class<T> clazz) {
        // Writes the non-null @Column fields of object to the row matched by its @PK clause;
        // without a key clause nothing is updated, but the transaction still commits, and errors
        // are swallowed.
        if (!initFields(clazz)) {
            return;
        }
        String tableName = getTableName(clazz);
        try {
            // 开启数据库操作，并值赋值。
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // UPDATE mode leaves out empty required strings instead of aborting, so they do not
            // overwrite stored values.
            String where = setContentValues(object, values, UPDATE); // 表示更新数据库操作。
            try {
                if (where != null && !where.equals("")) {
                    db.update(tableName, values, where, null);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 同步更新对象链表所有对象。
     * 
     * @param list
     * @param clazz
     */
    public <T> void update(ArrayList<T> list, Class<T> clazz) {
        // Each element is updated in its own transaction; null elements are skipped.
        int listSize = list.size();
        T t = null;
        for (int i = 0; i < listSize; i++) {
            t = list.get(i);
            if (t != null) {
                update(t, clazz);
            }
        }
    }
}
