/*
 * Builds one pager page per ResultImageItem, and every page inflates the same result layout. Share
 * items show either the map view or the no-GPS page, together with the run stats. Other items show
 * only the image. It also gives the indicator a drawable for each position. setItems must supply
 * the list before pages are built. instantiateItem inflates the layout and loads a font through
 * context, which only the Context constructor sets.
 */
package zendefen.bike.bananacardvest.presentation.view.component.viewPagerIndicator;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dreamheart.autoscalinglayout.ASRelativeLayout;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.image.ResultImageItem;
import zendefen.bike.bananacardvest.presentation.view.component.roundedimageview.RoundedImageView;

public class ViewPagerAdapter extends PagerAdapter implements IndicatorDrawableProvider {

    /**
     * Holds the views for both page kinds, the map result and the no-GPS page, so one inflated
     * layout can show either kind; it is stored as the page view's tag.
     */
    private static class ViewHolder {
        ASRelativeLayout mapResultLayout;
        ASRelativeLayout noGpsResultPage;
        RoundedImageView mapChatImage;
        RelativeLayout loadingMapLayout;
        RelativeLayout distanceLayout;
        TextView distanceText;
        TextView totalTimeText;
        TextView speedText;
        TextView caloriesText;
        LinearLayout bottomLayout;

        TextView noGpsDistanceText;
        TextView noGpsTotalTimeText;
        TextView noGpsSpeedText;
        TextView noGpsCaloriesText;
    }

    private List<ResultImageItem> items;
    private Context context;
    /**
     * Gets one indicator drawable for each item added through setItems.
     */
    private ArrayList<Integer> drawableIds;


    public ViewPagerAdapter() {
        this.items = new ArrayList<ResultImageItem>();
        this.drawableIds = new ArrayList<Integer>();
    }

    public ViewPagerAdapter(Context context) {
        this.items = new ArrayList<ResultImageItem>();
        this.drawableIds = new ArrayList<Integer>();
        this.context = context;
    }

    /**
     * The item list is replaced, but drawableIds is only appended to. After two calls with three
     * items each it holds six entries, and the modulo in getIndicatorDrawable keeps lookups in
     * range.
     */
    public void setItems(ArrayList<ResultImageItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            drawableIds.add(R.drawable.result_photo_indicator);
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all current pages,
        // which picks up changed bitmaps or text.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A plain placeholder title, for example "---2" for position 2.
        return "---" + position;
    }

    @Override
    public int getIndicatorDrawable(int position) {
        // Wraps the position around the list: with three ids, position 4 uses index 1. An empty
        // list makes the modulo throw ArithmeticException.
        return drawableIds.get(position % drawableIds.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        ViewHolder viewHolder;
        if (items != null) {
            // Throws if position is past the end of items.
            ResultImageItem item = items.get(position);
            if (item.isShare) {
                // One view per kind is cached on the container under a tag key, result_close for
                // run results and result_delete otherwise. It is reused only once its page has
                // been removed; a page of that kind still shown gets a new view. Both kinds
                // inflate the same layout.
                view = (View) container.getTag(R.id.result_close);
                if (view == null || view.getParent() != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_running_result_trace, null);
                    container.setTag(R.id.result_close, view);
                }
            } else {
                view = (View) container.getTag(R.id.result_delete);
                if (view == null || view.getParent() != null) {
                    view = LayoutInflater.from(context).inflate(R.layout.fragment_running_result_trace, null);
                    container.setTag(R.id.result_delete, view);
                }
            }
            // A new holder is built each time, even when a cached view is reused, so its fields
            // always match this view.
            viewHolder = new ViewHolder();
            viewHolder.mapResultLayout = (ASRelativeLayout) view.findViewById(R.id.map_result_layout);
            viewHolder.noGpsResultPage = (ASRelativeLayout) view.findViewById(R.id.no_gps_result_page);
            viewHolder.mapChatImage = (RoundedImageView) view.findViewById(R.id.map_chat);
            viewHolder.distanceText = (TextView) view.findViewById(R.id.result_data_distance);
            viewHolder.totalTimeText = (TextView) view.findViewById(R.id.result_total_time);
            viewHolder.speedText = (TextView) view.findViewById(R.id.result_speed_num);
            viewHolder.caloriesText = (TextView) view.findViewById(R.id.result_caluli_num);
            viewHolder.distanceLayout = (RelativeLayout) view.findViewById(R.id.result_gongli_layout);
            viewHolder.bottomLayout = (LinearLayout) view.findViewById(R.id.result_bottom_layout);
            viewHolder.loadingMapLayout = (RelativeLayout) view.findViewById(R.id.loading_map);

            viewHolder.noGpsDistanceText = (TextView) view.findViewById(R.id.result_nogps_distance);
            viewHolder.noGpsTotalTimeText = (TextView) view.findViewById(R.id.result_nogps_total_time);
            viewHolder.noGpsSpeedText = (TextView) view.findViewById(R.id.result_nogps_speed_num);
            viewHolder.noGpsCaloriesText = (TextView) view.findViewById(R.id.result_nogps_caluli_num);

            // The font is loaded from assets on every instantiation and applied to both sets of
            // stat texts.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINCondensedC.ttf");
            viewHolder.distanceText.setTypeface(typeface);
            viewHolder.totalTimeText.setTypeface(typeface);
            viewHolder.speedText.setTypeface(typeface);
            viewHolder.caloriesText.setTypeface(typeface);

            viewHolder.noGpsDistanceText.setTypeface(typeface);
            viewHolder.noGpsTotalTimeText.setTypeface(typeface);
            viewHolder.noGpsSpeedText.setTypeface(typeface);
            viewHolder.noGpsCaloriesText.setTypeface(typeface);

            view.setTag(viewHolder);

            // For share items, placeholder items swap the map layout for the no-GPS page and fill
            // its own texts. On that page calories get the "大卡" unit appended; the map page shows
            // them bare.
            if (item.isShare) {
                if (item.isPlaceholder) {
                    viewHolder.mapResultLayout.setVisibility(View.GONE);
                    viewHolder.noGpsResultPage.setVisibility(View.VISIBLE);

                    viewHolder.noGpsDistanceText.setText(item.distanceText);
                    viewHolder.noGpsTotalTimeText.setText(item.timeText);
                    viewHolder.noGpsSpeedText.setText(item.lessonText);
                    viewHolder.noGpsCaloriesText.setText(item.energyText + "大卡");

                } else {
                    viewHolder.mapResultLayout.setVisibility(View.VISIBLE);
                    viewHolder.noGpsResultPage.setVisibility(View.GONE);
                }
                // With no bitmap yet, a transparent loading overlay shows instead of the map
                // image.
                if (item.bitmap != null) {
                    viewHolder.mapChatImage.setImageBitmap(item.bitmap);
                    viewHolder.loadingMapLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.loadingMapLayout.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.loadingMapLayout.setVisibility(View.VISIBLE);
                }
                viewHolder.distanceLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                viewHolder.distanceText.setText(item.distanceText);
                viewHolder.totalTimeText.setText(item.timeText);
                viewHolder.speedText.setText(item.lessonText);
                viewHolder.caloriesText.setText(item.energyText);
            } else {
                // Non-share pages show only the image and hide the distance block and the bottom
                // stats bar.
                viewHolder.mapChatImage.setImageBitmap(item.bitmap);
                viewHolder.loadingMapLayout.setVisibility(View.GONE);
                viewHolder.distanceLayout.setVisibility(View.GONE);
                viewHolder.bottomLayout.setVisibility(View.GONE);
            }

            // A view that the container already holds only gets a relayout; any other is added.
            if (view.getParent() == container) {
                container.requestLayout();
            } else {
                container.addView(view);
            }

            //跑步结果且需要渐变时，图片淡入
            if (item.isShare && item.isCaptured) {
                // Fades the map image in from fully transparent to opaque over 1000 ms.
                ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.mapChatImage, "alpha", 0f, 1f);
                anim.setDuration(1000);
                anim.start();
            }

        } else {
            // With a null list no page is built and null is returned.
            view = null;
        }

        return view;
    }
}
