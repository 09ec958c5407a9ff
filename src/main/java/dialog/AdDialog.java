/*
 * Shows a list of ads in a paging dialog. Tapping the current ad reports a click event for it,
 * opens its target through JumpUtil and closes the dialog; the close button only dismisses it. The
 * list is kept as given and read again on every tap.
 */
package dialog;

import adapter.AdsPagerAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpUtil;
import com.prisavan.view.RootAdsViewPager;
import com.prisavan_registaccountant.R;

import converter.BannerConverter;

import java.util.List;

/**
 * 页面广告弹窗：点击广告记录点击事件并跳转，可关闭
 */
public class AdDialog extends Dialog {

    private final List<ADMData.ListBean> ads;

    public AdDialog(Context context, List<ADMData.ListBean> ads) {
        super(context, R.style.dialog_style);
        this.ads = ads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        RootAdsViewPager pager = findViewById(R.id.ad_dialog_pager);
        AdsPagerAdapter adapter = new AdsPagerAdapter();
        pager.setAdapter(adapter);
        adapter.setData(ads);
        pager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnAdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The pager position is wrapped into the list range, so with 3 ads, position 4
                // selects ads.get(1).
                ADMData.ListBean ad = ads.get(position % ads.size());
                // Records event "2" for this ad's id, passing the dialog's simple class name as
                // the last argument.
                MainActivity.reportAdEvent(ad.getId(), "2", "", getContext(), AdDialog.class.getSimpleName());
                JumpUtil.getInstance().jump(getContext(), new JumpParam(BannerConverter.toBanner(ad)));
                dismiss();
            }
        });
        findViewById(R.id.ad_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
