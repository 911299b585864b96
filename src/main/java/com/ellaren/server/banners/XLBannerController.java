/*
 * Serves GET /banners, returning the homepage banner list from the banner service wrapped in an OK
 * BaseResult.
 */
package com.ellaren.server.banners;

import com.ellaren.server.base.BaseController;
import com.ellaren.server.base.BaseResult;
import com.ellaren.server.pojo.vo.XLBannerVO;

import io.swagger.annotations.Api;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/banners")
@Api(tags={"Banners相关接口"},description="首页广告位数据")
public class XLBannerController extends BaseController{

    // The service is created directly, not injected, so it is not a Spring bean.
    private XLBannerService svr=new XLBannerServiceImpl();

	@GetMapping
	public BaseResult getBanners(@RequestParam(value="category",required=false) String catetory) {
		// The category request parameter is not passed to this call.
		List<XLBannerVO> banners=svr.getBanners("");
		return BaseResult.ok(banners);
	}

}
