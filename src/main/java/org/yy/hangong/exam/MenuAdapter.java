/*
 * Shows a list of ListItem rows in a RecyclerView and picks the row layout from each item's style:
 * style 1 gets a settings row, any other style gets a menu row. onCreateViewHolder builds the
 * holder for the view type that getItemViewType returned, and onBindViewHolder passes the item at
 * that position to the holder's bind. A click sends the item's type code to the shared
 * ItemClickListener, with two exceptions: menu type 5 opens ReportActivity directly, and type 6
 * rows cannot be clicked. Each click that reaches a handler also logs a title to Analytics.
 */
package org.yy.hangong.exam;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.yy.hangong.exam.bean.SettingItem;
import org.yy.hangong.exam.report.ReportActivity;

import unnamed.Analytics;
import unnamed.SettingItemBinding;
import unnamed.TextItem;
import unnamed.ListItem;
import unnamed.MenuItemBinding;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.BaseHolder> {

    /**
     * The caller's list is kept as is, without copying, and is read again on every count, view
     * type and bind call.
     */
    public List<ListItem> items;
    /**
     * May be null; both holders check it before calling.
     */
    public ItemClickListener listener;

    public MenuAdapter(List<ListItem> list, ItemClickListener listener) {
        this.listener = listener;
        this.items = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Style 1 selects SettingHolder in onCreateViewHolder, and every other value selects
        // ItemHolder.
        return items.get(position).style;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // attachToParent is false because RecyclerView attaches the row view itself.
                return new SettingHolder(SettingItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            default:
                return new ItemHolder(MenuItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The holder is used raw, so the item's class must match its style. A style-1 item that is
        // not a SettingItem, or any other item that is not a TextItem, fails with a
        // ClassCastException here.
        holder.bind(items.get(position));
    }

    /**
     * Menu row for a TextItem. The click listener is created in bind and reads the item field when
     * it fires, so a recycled holder reports the item it was bound to most recently.
     */
    public class ItemHolder extends BaseHolder<TextItem> {

        public MenuItemBinding binding;
        public TextItem item;

        public ItemHolder(MenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(TextItem item) {
            this.item = item;
            // Type 6 rows are drawn but not clickable. If this holder was recycled from a
            // clickable row, its old listener stays attached, but setClickable(false) stops it
            // from firing. A later bind with any other type makes the view clickable again,
            // because setOnClickListener does that.
            if (item.type != 6) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (ItemHolder.this.item.type) {
                            // For type 5 the report screen opens here and the listener is not
                            // told. Any other type, for example 3, becomes onItemClick(3).
                            case 5:
                                v.getContext().startActivity(new Intent(v.getContext(), ReportActivity.class));
                                break;
                            case 6:
                                break;
                            default:
                                if (listener != null) {
                                    listener.onItemClick(ItemHolder.this.item.type);
                                }
                                break;
                        }
                        // This runs after the switch on every click, including type 5.
                        Analytics.getInstance().trackEvent(ItemHolder.this.item.title);
                    }
                });
            } else {
                itemView.setClickable(false);
            }
            binding.icon.setImageResource(item.imgRes);
            binding.title.setText(item.title);
        }
    }

    /**
     * Settings row. Its click listener is set once, in the constructor, and reads the setting
     * field, so it follows whichever item was bound last.
     */
    public class SettingHolder extends BaseHolder<SettingItem> {

        public SettingItemBinding binding;
        public SettingItem setting;

        public SettingHolder(SettingItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(setting.type);
                    }
                    // The title logged is the text shown on screen, resolved from titleRes, not a
                    // field of the item.
                    Analytics.getInstance().trackEvent(binding.title.getText().toString());
                }
            });
        }

        @Override
        public void bind(SettingItem item) {
            this.setting = item;
            binding.title.setText(item.titleRes);
            binding.icon.setImageResource(item.imgRes);
        }
    }

    /**
     * Generic so that each subclass binds its own ListItem subtype. The adapter uses it raw.
     */
    public abstract class BaseHolder<T extends ListItem> extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item);
    }

    /**
     * Receives the item's type code, not its position in the list.
     */
    public interface ItemClickListener {
        void onItemClick(int type);
    }
}
