/*
 * Contract for reading banners by category and for adding, deleting and updating banner entries,
 * with each change reporting success as a boolean.
 */
package com.ellaren.server.banners;

import com.ellaren.server.pojo.vo.XLBannerVO;

import java.util.List;

public interface XLBannerService {
	
	List<XLBannerVO> getBanners(String catetory);
	
	boolean add(String catetory,XLBannerVO item);
	
	boolean delete(XLBannerVO item);
	
	boolean update(XLBannerVO item);
	
	

}
