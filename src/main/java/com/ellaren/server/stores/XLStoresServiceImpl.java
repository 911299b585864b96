/*
 * Builds the store list in memory, without any storage. Each getStores call returns one XLStoreVO
 * made from fixed values.
 */
package com.ellaren.server.stores;

import com.ellaren.server.pojo.vo.XLStoreVO;

import java.util.ArrayList;
import java.util.List;

public class XLStoresServiceImpl implements XLStoresService {

    @Override
    public List<XLStoreVO> getStores() {

        // A new list is built on every call, so a caller that changes the returned list does not
        // affect later calls.
        List<XLStoreVO> results = new ArrayList<>();
        XLStoreVO store = new XLStoreVO("http://localhost/1.png", 0, "taobao://");

        results.add(store);

        return results;
    }

    @Override
    public boolean add(XLStoreVO item) {
        return false;
    }

    @Override
    public boolean delete(XLStoreVO item) {
        return false;
    }

    @Override
    public boolean update(XLStoreVO item) {
        return false;
    }
}
