/*
 * Copies an ad's url and page id into a banner object that the jump code accepts.
 */
package converter;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

/**
 * 广告数据转为轮播图数据
 */
public class BannerConverter {

    public static ViewPagerBanner toBanner(ADMData.ListBean ad) {
        return new ViewPagerBanner(ad.getUrl(), ad.getPageId());
    }
}
