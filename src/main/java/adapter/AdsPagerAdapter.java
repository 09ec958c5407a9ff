/*
 * Shows one full-width image page per ad in a ViewPager and fetches each image over the network
 * only when its page is created. With more than one ad the page count is made practically endless
 * and positions wrap around the list, so swiping never reaches an end; one ad gives a single page
 * and no ads give none.
 */
package adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.prisavan.bean.ADMData;
import com.prisavan.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图适配器：多于一个广告时无限循环，页面位置对广告数取余
 */
public class AdsPagerAdapter extends PagerAdapter {

    /**
     * Starts empty so that getCount returns 0 before setData is called.
     */
    private List<ADMData.ListBean> ads = new ArrayList<>();

    public void setData(List<ADMData.ListBean> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size() > 1 ? Integer.MAX_VALUE : ads.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Wraps the pager position onto the list: with 3 ads, position 7 gives 7 % 3 = 1, the
        // second ad.
        ADMData.ListBean ad = ads.get(position % ads.size());
        // A width and height of 0 decode the bitmap without downscaling, RGB_565 uses two bytes
        // per pixel with no alpha, and the null error listener leaves the page blank when loading
        // fails.
        HttpRequestUtil.getQueue(container.getContext()).add(new ImageRequest(ad.getImg(),
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
