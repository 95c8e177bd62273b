/*
 * Shows a list of goods as name and price rows with one row marked selected. A tap stores the
 * tapped row's adapter position as the selection, rebinds every row so only that row shows the
 * selected state, then hands the chosen goods to the listener. The selection index starts at 0, so
 * the first goods counts as selected before any tap.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.yy.hangong.R;
import org.yy.hangong.buy.api.bean.Goods;

/**
 * Goods rows with one of them selected, the first at the start; a tap selects a row.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.Holder> {

    public List<Goods> goodsList;
    public OnItemSelectListener<Goods> listener;
    /**
     * Index into goodsList. Because it starts at 0, getSelectedGoods needs a non-empty list.
     */
    public int selected;

    public GoodsAdapter(List<Goods> goodsList, OnItemSelectListener<Goods> listener) {
        this.goodsList = goodsList;
        this.listener = listener;
    }

    public Goods getSelectedGoods() {
        return goodsList.get(selected);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = holder.getAdapterPosition();
                // A full rebind clears the selected state from the old row as well as setting it
                // on the new one.
                notifyDataSetChanged();
                listener.onSelect(getSelectedGoods());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Goods goods = goodsList.get(position);
        holder.nameText.setText(goods.name);
        holder.priceText.setText(goods.price);
        // Drives the row's selected drawable state; for example, with selected at 2 only the third
        // row shows as selected.
        holder.itemView.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final TextView nameText;
        public final TextView priceText;

        public Holder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.goods_name);
            priceText = itemView.findViewById(R.id.goods_price);
        }
    }
}
