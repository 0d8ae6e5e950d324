/*
 * Shows the stickers from the app's sticker manager in a horizontal list and tracks which one is
 * selected. onAttach supplies the context. onCreateView then loads the list, selects the default
 * entry, reports it through the FilterCallback and installs the adapter. A tap on another item
 * moves the selection flag, clears the old bean's cache, reports the new bean and redraws the
 * list. Selection lives both in selectedIndex and in each StickerBean's flag, which the adapter
 * reads when binding. onDetach releases the adapter and puts the flags back to the default.
 */
package zendefen.bike.bananacardvest.presentation.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.sticker.StickerBean;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.callback.FilterCallback;

public class ImageStickerFragment extends BaseFragment {
    @Bind(R.id.id_recyclerview_horizontal)
    RecyclerView mRecyclerView;

    /**
     * Compared with the view type in createStickerItem; type 0 marks the first item, which gets
     * the extra left margin.
     */
    private final int FIRST_INDEX = 0;
    /**
     * The second sticker is selected when the view opens and re-flagged on detach, so the list
     * needs at least two entries.
     */
    private final int DEFAULT_INDEX = 1;
    private final int NO_SELECTION_INDEX = 1;
    private Context context;

    /**
     * Position of the bean whose selected flag this fragment set; the click handler and onDetach
     * use it to unflag that bean.
     */
    private int selectedIndex;

    StickerAdapter stickerAdapter;

    private List<StickerBean> stickers;
    private FilterCallback stickerListener;


    private int leftMargin;
    private int rightMargin;

    /**
     * Must be called before onCreateView, because setupRecyclerView calls onStickerSelected on it
     * without a null check.
     */
    public void setStickerListener(FilterCallback callback) {
        stickerListener = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
        // stickerAdapter and stickers are created in onCreateView, so this cleanup expects the
        // view to have been created.
        stickerAdapter.release();
        stickers.get(selectedIndex).clearCache();
        stickers.get(selectedIndex).setIsSelected(false);
        // restore the default selection on the shared sticker list
        stickers.get(DEFAULT_INDEX).setIsSelected(true);
        stickers = null;
        stickerListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_edit_sticker, container, false);
        ButterKnife.bind(this, view);

        loadStickers();
        setupRecyclerView();
        return view;
    }

    //加载贴图
    private void loadStickers() {
        // Margins are converted from dp to pixels once: the first item gets 15dp on the left, and
        // every item gets 8dp on the right.
        rightMargin = DensityUtil.dpToPx(8.0F);
        leftMargin = DensityUtil.dpToPx(15.0F);
        stickers = AppModule.getInstance().getStickerManager().getStickers(context);
    }

    private void setupRecyclerView() {
        // The default bean is flagged and reported before the adapter exists, so the first bind
        // already draws its selected thumbnail.
        selectedIndex = DEFAULT_INDEX;
        stickers.get(selectedIndex).setIsSelected(true);
        stickerListener.onStickerSelected(stickers.get(selectedIndex));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        stickerAdapter = new StickerAdapter(context, stickers);
        stickerAdapter.setOnItemClickListener(new OnStickerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on the already selected item does nothing. Example: with 1 selected and 3
                // tapped, bean 1 has its cache cleared and is unflagged, bean 3 is flagged and
                // reported, and the redraw swaps both thumbnails.
                if (selectedIndex != position) {

                    stickers.get(selectedIndex).clearCache();
                    stickers.get(selectedIndex).setIsSelected(false);
                    selectedIndex = position;
                    stickers.get(selectedIndex).setIsSelected(true);
                    stickerListener.onStickerSelected(stickers.get(selectedIndex));
                    // Both the old row and the new row change, and bindStickerItem rebuilds each
                    // row from the bean flags, so the whole list is rebound.
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });
        mRecyclerView.setAdapter(stickerAdapter);
    }

    /**
     * Both fields are filled by createStickerItem after construction, not by this constructor.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        View selectedView;
        ImageView stickerImage;

        public StickerViewHolder(View view) {

            super(view);
        }
    }

    public interface OnStickerClickListener {
        void onItemClick(View view, int position);
    }

    class StickerAdapter extends RecyclerView.Adapter {
        private OnStickerClickListener itemClickListener;
        private LayoutInflater inflater;
        private List<StickerBean> stickers;

        public StickerAdapter(Context context, List<StickerBean> stickers) {
            this.inflater = LayoutInflater.from(context);
            this.stickers = stickers;
        }

        public StickerViewHolder createStickerItem(ViewGroup parent, int viewType) {
            View itemView;
            itemView = inflater.inflate(R.layout.image_sticker_item_view, parent, false);
            StickerViewHolder viewHolder = new StickerViewHolder(itemView);
            viewHolder.stickerImage = (ImageView) itemView.findViewById(R.id.sticker_img);
            viewHolder.selectedView = itemView.findViewById(R.id.sticker_selected);

            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // getItemViewType returns 0 only for position 0, so only the first item receives
            // leftMargin; all others start flush.
            layoutParams.setMargins(viewType == FIRST_INDEX ? leftMargin : 0, 0, rightMargin, 0);
            viewHolder.itemView.setLayoutParams(layoutParams);
            return viewHolder;
        }

        public void bindStickerItem(final StickerViewHolder holder, int position) {
            if (holder != null) {
                StickerBean bean = stickers.get(position);
                // For local images, the bean's thumbnail name is looked up as a drawable resource,
                // using the selected or default name according to the bean's flag.
                if (bean.isImgLocal()) {
                    int resId = ScreenUtil.getResourceId(getContext(), bean.isSelected() ? stickers.get(position).getThumbnailSelected() : stickers.get(position).getThumbnailDefault(), "drawable");
                    holder.stickerImage.setImageDrawable(getContext().getResources().getDrawable(resId));
                }
                holder.selectedView.setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
                if (itemClickListener != null) {
                    // The position is captured at bind time, and each selection change triggers a
                    // full rebind, so click listeners are refreshed along with the rows.
                    final int pos = position;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onItemClick(holder.itemView, pos);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets its own view type so that holders created for it carry the
            // first-item margin and are not reused for other positions.
            if (position == 0)
                return 0;
            else
                return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindStickerItem((StickerViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createStickerItem(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }

        public void setOnItemClickListener(OnStickerClickListener listener) {
            itemClickListener = listener;
        }

        /**
         * Drops the inflater, the list and the listener; the adapter is not meant to be used after
         * onDetach calls this.
         */
        public void release() {
            inflater = null;
            stickers = null;
            itemClickListener = null;
        }
    }


}
