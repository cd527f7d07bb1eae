package com.selnotro.ahibernate.dao;

import com.selnotro.ahibernate.util.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

/**
 * 公共方法(所有dao实现类的父类, 父类接口)
 * 
 */
public interface BaseDao<T> {
    /**
     * update
     */
    public abstract void update(T bean);

    /**
     * delete
     */
    public abstract void delete(Integer... id);

    /**
     * delete
     */
    public abstract void delete(int id);

    /**
     * get
     */
    public abstract T get(int id);

    /**
     * insert
     */
    public abstract long insert(T bean);

    /**
     * query
     */
    public abstract List<T> find();

    /**
     * query with condition
     */
    public abstract List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit);

    /**
     * get database DbHelper
     */
    public abstract SQLiteOpenHelper getDbHelper();

    /**
     * excute sql
     * 
     * @param sql
     * @param bindArgs
     */
    public abstract void execSql(String sql, Object[] bindArgs);

    /**
     * rawQuery
     */
    public abstract List<T> rawQuery(String sql, String[] selectionArgs);

    /**
     * 是否查询该元组。
     * 
     * @param selection
     */
    public abstract boolean isExist(String selection, String[] selectionArgs);

    /**
     * 查询Map, 并返回HashMap<String,String> 链表。
     */
    public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs);

}
