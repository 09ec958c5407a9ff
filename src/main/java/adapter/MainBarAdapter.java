/*
 * Binds the bottom navigation bar, where each item shows an icon, a title and an optional red dot.
 * An item is selected when the tab type held by the adapter matches the item's type string. Clicks
 * go to a listener: onItemClick for an unselected item and onScrollToTop for the selected one.
 * setSelectedType and setRedDot change this shared state and rebind every item, which also
 * refreshes the selected flag captured in each click handler.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisavan.bean.MainBarList;
import com.prisavan_registaccountant.R;

import java.util.List;

/**
 * 底部导航栏：图标、标题和红点；点击其它标签切换，点击当前标签回到顶部
 */
public class MainBarAdapter extends RecyclerView.Adapter<MainBarAdapter.BarHolder> {

    public interface MainBarClickListener {
        void onItemClick(View view, int position);

        void onScrollToTop(View view);
    }

    private final Context context;
    private final List<MainBarList> barList;
    private int selectedType;
    private boolean redDot = false;
    private MainBarClickListener listener;

    /**
     * The tabId passed in becomes the initially selected type.
     */
    public MainBarAdapter(int tabId, Context context, List<MainBarList> barList, int templateId, boolean isBuy, boolean loadAd) {
        this.selectedType = tabId;
        this.context = context;
        this.barList = barList;
    }

    public void setOnBarClickListener(MainBarClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedType(int type) {
        selectedType = type;
        notifyDataSetChanged();
    }

    //红点显示在类型为8的标签上
    public void setRedDot(boolean redDot) {
        this.redDot = redDot;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BarHolder(LayoutInflater.from(context).inflate(R.layout.item_main_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BarHolder holder, int position) {
        final MainBarList bar = barList.get(position);
        // Types are compared as strings, so a selectedType of 3 matches an item whose type is "3".
        final boolean selected = String.valueOf(selectedType).equals(bar.getType());
        //服务器下发的标签没有本地图标
        holder.icon.setImageDrawable(bar.getIcon() != 0 ? context.getDrawable(bar.getIcon()) : null);
        holder.title.setText(bar.getTitle());
        holder.dot.setVisibility(redDot && "8".equals(bar.getType()) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing.
                if (listener == null) {
                    return;
                }
                // selected was captured when this item was bound; it stays current because every
                // change of selection rebinds all items.
                if (selected) {
                    listener.onScrollToTop(v);
                } else {
                    // Reads the position at click time, so it reflects where the holder is now
                    // rather than where it was bound.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return barList.size();
    }

    static class BarHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View dot;

        BarHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.main_bar_icon);
            title = itemView.findViewById(R.id.main_bar_title);
            dot = itemView.findViewById(R.id.main_bar_dot);
        }
    }
}
