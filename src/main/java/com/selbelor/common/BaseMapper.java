package com.selbelor.common;

import java.util.List;

/**
 * Generic mapper for one entity type; the same T object serves both as the record to write and as
 * the criteria for read, list, count and delete.
 */
public interface BaseMapper<T> {

    /**
     * @param t
     * @return void 返回类型
     * @Title: insert
     * @Description: 插入一条数据
     */
    void insert(T t);

    /**
     * @param t
     * @return void
     * @Title replace
     * @Description: 插入一条数据
     */
    void replace(T t);

    /**
     * 批量插入.
     *
     * @param list 插入的数据列表
     */
    void insertBatch(List<T> list);

    /**
     * @param t
     * @return void 返回类型
     * @Title: update
     * @Description: 更新数据
     */
    void update(T t);

    /**
     * @param t
     * @return void 返回类型
     * @Title: updateSelective
     * @Description: 选择性更新, 只更新非空字段
     */
    void updateSelective(T t);

    /**
     * @param t
     * @return void 返回类型
     * @Title: delete
     * @Description: 根据主键值删除数据
     */
    void delete(T t);

    /**
     * @param t
     * @return void 返回类型
     * @Title: deleteBatch
     * @Description: 批量删除
     */
    void deleteBatch(T t);

    /**
     * @param t
     * @return T 返回类型
     * @Title: read
     * @Description: 根据主键值查询数据
     */
    T read(T t);

    /**
     * @param t
     * @return List<T> 返回类型
     * @Title: list
     * @Description: 查询数据列表
     */
    List<T> list(T t);

    /**
     * @param t
     * @return int 返回类型
     * @Title: count
     * @Description: 根据特征字段获取数量
     */
    int count(T t);

    /**
     * @param t
     * @return List<T> 返回类型
     * @Title: getList
     * @Description: 查询数据列表
     */
    List<T> getList(T t);
}
