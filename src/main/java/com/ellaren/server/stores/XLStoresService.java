/*
 * Declares listing of store entries, plus add, delete and update, which each report success as a
 * boolean.
 */
package com.ellaren.server.stores;

import com.ellaren.server.pojo.vo.XLStoreVO;

import java.util.List;

public interface XLStoresService {

    List<XLStoreVO> getStores();

    boolean add(XLStoreVO item);

    boolean delete(XLStoreVO item);

    boolean update(XLStoreVO item);
}
