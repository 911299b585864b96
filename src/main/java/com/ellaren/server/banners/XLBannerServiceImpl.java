/*
 * Banner service that builds its result list fresh on every call and keeps no stored banners
 * between calls.
 */
package com.ellaren.server.banners;

import com.ellaren.server.pojo.vo.XLBannerVO;

import java.util.ArrayList;
import java.util.List;

public class XLBannerServiceImpl implements  XLBannerService{

	@Override
	public List<XLBannerVO> getBanners(String catetory) {
		List<XLBannerVO> results=new ArrayList<>();
		// A null or empty category gives a one-element list holding a fixed default banner; any
		// other category gives an empty list.
		if(null==catetory || catetory.length()<1){
			XLBannerVO defaultBanner=new XLBannerVO("https://puui.qpic.cn/vpic/0/p0826ast289_160_90_3.jpg/0",0,"http://v.qq.com/iframe/player.html?vid=u0846wz542j&amp;width=500&amp;height=375&amp;auto=0");
			results.add(defaultBanner);
		}
		return results;
	}

	/**
	 * Add, delete and update change nothing and always return false.
	 */
	@Override
	public boolean add(String catetory, XLBannerVO item) {
		return false;
	}

	@Override
	public boolean delete(XLBannerVO item) {
		return false;
	}

	@Override
	public boolean update(XLBannerVO item) {
		return false;
	}

}
