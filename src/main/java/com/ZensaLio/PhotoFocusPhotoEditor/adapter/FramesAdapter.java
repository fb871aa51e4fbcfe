/*
 * Supplies the frame picker list. It holds a fixed list with index 0 for no frame followed by
 * twenty frame drawables, each shown as a thumbnail with a stroke around the selected one and a
 * pro badge on locked entries. Positions 0 to 6 are free; later ones need hasSubscription(). Each
 * row's container carries its entry, position and paid flag as tags. The holder's onClick moves
 * the selection only for unlocked entries and always forwards the view to the ItemClickListener.
 */
package com.ZensaLio.PhotoFocusPhotoEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZensaLio.PhotoFocusPhotoEditor.R;
import com.ZensaLio.PhotoFocusPhotoEditor.TiltShiftApp;
import com.ZensaLio.PhotoFocusPhotoEditor.geometry.Point2;
import com.ZensaLio.PhotoFocusPhotoEditor.listener.ItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FramesAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Starts at 0, so the no-frame entry is highlighted until something else is chosen.
     */
    private int selectedPosition;

    /**
     * Double-brace initialization fills an anonymous ArrayList subclass at construction. List
     * order fixes both the positions and the free/paid boundary. Index 0 pairs 0 with the selector
     * icon, and every other entry repeats one drawable in both values.
     */
    private ArrayList<Point2> frames = new ArrayList<Point2>() {{
        add(new Point2(0, R.drawable.selector_ic_none)); // none Frame
        add(new Point2(R.drawable.frame1, R.drawable.frame1)); // Frame1
        add(new Point2(R.drawable.frame2, R.drawable.frame2)); // Frame2
        add(new Point2(R.drawable.frame3, R.drawable.frame3)); // Frame3
        add(new Point2(R.drawable.frame4, R.drawable.frame4)); // Frame4
        add(new Point2(R.drawable.frame5, R.drawable.frame5)); // Frame5
        add(new Point2(R.drawable.frame6, R.drawable.frame6)); // Frame6
        add(new Point2(R.drawable.frame7, R.drawable.frame7)); // Frame7
        add(new Point2(R.drawable.frame8, R.drawable.frame8)); //Frame8
        add(new Point2(R.drawable.frame9, R.drawable.frame9)); //Frame9
        add(new Point2(R.drawable.frame10, R.drawable.frame10)); //Frame10
        add(new Point2(R.drawable.frame11, R.drawable.frame11)); //Frame11
        add(new Point2(R.drawable.frame12, R.drawable.frame12)); //Frame12
        add(new Point2(R.drawable.frame13, R.drawable.frame13)); //Frame13
        add(new Point2(R.drawable.frame14, R.drawable.frame14)); //Frame14
        add(new Point2(R.drawable.frame15, R.drawable.frame15)); //Frame15
        add(new Point2(R.drawable.frame16, R.drawable.frame16)); //Frame16
        add(new Point2(R.drawable.frame17, R.drawable.frame17)); //Frame17
        add(new Point2(R.drawable.frame18, R.drawable.frame18)); //Frame18
        add(new Point2(R.drawable.frame19, R.drawable.frame19)); //Frame19
        add(new Point2(R.drawable.frame20, R.drawable.frame20)); //Frame20
    }};

    private ItemClickListener clickListener;

    public FramesAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public void bindHolder(ViewHolder holder, int position) {
        Point2 p = frames.get(position);
        // The thumbnail comes from positionY.
        Glide.with(context)
                .load(p.positionY)
                .into(holder.imageView);
        if (position == selectedPosition) {
            holder.imageView.setBackgroundResource(R.drawable.stroke);
        } else {
            // Clearing the stroke is needed because holders are recycled.
            holder.imageView.setBackgroundResource(0);
        }

        int isPaid;
        // Example: index 6 (frame6) is free, while index 7 (frame7) is the first paid entry.
        if (position <= 6) { // Free frame
            isPaid = 0;
        }
        else { // Premium frame
            isPaid = 1;
        }

        if (isPaid == 0 || isPremium()) {
            holder.ivPro.setVisibility(View.GONE);
        } else {
            holder.ivPro.setVisibility(View.VISIBLE);
        }

        // Three tags are set: a Boolean under isPaid, the Point2 as the default tag and the
        // Integer position under action_settings. onClick casts the isPaid and action_settings
        // tags, so those keys must match what is set here.
        holder.frame.setTag(R.string.isPaid, isPaid == 1);
        holder.frame.setTag(p);
        holder.frame.setTag(R.string.action_settings, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ViewHolder(v);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.ivPro)
        View ivPro;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        protected void onClick(View v) {
            // A tap on a locked entry (paid and no subscription) leaves the selection unchanged
            // but still reaches clickListener, which must check the isPaid tag itself.
            if (!((Boolean) v.getTag(R.string.isPaid)) || isPremium()) {
                selectedPosition = (int) v.getTag(R.string.action_settings);
                notifyDataSetChanged();
            }

            clickListener.onItemClick(v);
        }
    }

    /**
     * Only monthly or buy-all unlocks paid frames; ad-free alone does not.
     */
    private boolean isPremium() {
        return ((TiltShiftApp) context.getApplicationContext()).hasSubscription();
    }

}
