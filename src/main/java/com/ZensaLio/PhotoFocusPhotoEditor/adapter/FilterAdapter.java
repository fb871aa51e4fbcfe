/*
 * Binds an array of Effect items into a RecyclerView strip. Each row shows the effect's icon
 * through Glide and its name, highlights the selected row and shows a pro badge on locked rows.
 * Positions 0 to 6 are free and later ones are paid; paid rows unlock when the application reports
 * a subscription. One shared click listener serves every row and reads the row's position and paid
 * flag from the root view's tags.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.effect.Effect;
import com.bumptech.glide.Glide;

public class FilterAdapter extends RecyclerView.Adapter {

    private Effect[] items;
    private Context context;
    private View hostView;
    private View.OnClickListener clickListener;

    private int selectedPosition = 0;

    public FilterAdapter(Context context, View hostView, Effect[] items, View.OnClickListener clickListener) {
        this.items = items;
        this.context = context;
        this.clickListener = clickListener;
        this.hostView = hostView;
    }

    @Override
    public int getItemCount() {
        // A null array is treated as an empty list rather than failing.
        return this.items == null ? 0 : this.items.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterHolder) holder, position);
    }

    public void bindHolder(FilterHolder holder, int position) {
        Effect effect = items[position];
        Glide.with(context)
                .load(effect.iconRes)
                .into(holder.thumbImage);
        holder.nameText.setText(effect.name);
        if (position == selectedPosition) {
            holder.selectedBackground.setBackgroundResource(R.color.colorAccent);
        } else {
            // Holders are recycled, so clearing the background is required; without it a reused
            // row could keep the accent color of a previously selected position.
            holder.selectedBackground.setBackgroundResource(0);
        }
        int isPaid;
        // Example: position 6 is free, while position 7 is paid and shows the badge unless
        // hasSubscription() is true.
        if (position <= 6) { // Free filter
            isPaid = 0;
        } else { // Premium filter
            isPaid = 1;
        }
        if (isPaid == 0 || isPremium()) {
            holder.ivPro.setVisibility(View.GONE);
        } else {
            holder.ivPro.setVisibility(View.VISIBLE);
        }

        // The Boolean under the isPaid key and the Integer position as the default tag are the
        // only way the shared listener can tell which row was tapped and whether it is locked.
        holder.root.setTag(R.string.isPaid, isPaid == 1);
        holder.root.setTag(position);
        holder.root.setOnClickListener(clickListener);
    }

    public FilterHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
        return new FilterHolder(v);
    }

    /**
     * notifyDataSetChanged rebinds every row, which also clears the old highlight. There is no
     * bounds check, so a value outside the list highlights nothing.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class FilterHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private TextView nameText;
        private FrameLayout root;
        private View selectedBackground;
        /**
         * Not private because the binding class assigns this field directly from the same package.
         */
        @BindView(R.id.ivPro)
        View ivPro;

        public FilterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            thumbImage = itemView.findViewById(R.id.filter_thumb_image);
            nameText = itemView.findViewById(R.id.filter_thumb_name);
            root = itemView.findViewById(R.id.filter_root);
            selectedBackground = itemView.findViewById(R.id.filter_thumb_selected);
        }
    }

    /**
     * Only monthly or buy-all unlocks paid rows; an ad-free purchase alone does not.
     */
    private boolean isPremium() {
        return ((TiltShiftApp) context.getApplicationContext()).hasSubscription();
    }
}
