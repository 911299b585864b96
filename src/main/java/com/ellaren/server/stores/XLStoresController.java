/*
 * Serves GET /stores by asking the store service for its list and wrapping that list in a success
 * BaseResult.
 */
package com.ellaren.server.stores;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.pojo.vo.XLStoreVO;

import io.swagger.annotations.Api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/stores")
@Api(value = "stores接口", tags = { "商店相关接口" })
public class XLStoresController extends BaseController {

    // Built with new rather than injected, so Spring neither wires nor proxies this service, and
    // it gets no injected dependencies.
    private XLStoresService svr = new XLStoresServiceImpl();

    @GetMapping
    public BaseResult getStores() {

        List<XLStoreVO> results= svr.getStores();


        return BaseResult.ok(results);
    }
}
