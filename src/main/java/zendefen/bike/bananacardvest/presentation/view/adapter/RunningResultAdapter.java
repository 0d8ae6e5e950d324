/*
 * Backs a RecyclerView list of saved running results. setData replaces the adapter's own copy of
 * the entities and redraws the list. Each bound row shows the start time, distance, total time and
 * pace through the formatters, and a tap hands that row's entity to the registered listener.
 */
package zendefen.bike.bananacardvest.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.common.format.RunningFormatter;

/**
 * 跑步结果列表适配器
 */
public class RunningResultAdapter extends RecyclerView.Adapter<RunningResultAdapter.ResultHolder> {

    /**
     * The adapter keeps its own list, so later changes to a list passed into setData do not reach
     * it until setData is called again.
     */
    private final List<RunningResultInfoEntity> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(List<RunningResultInfoEntity> list) {
        data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_running_result, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultHolder holder, int position) {
        // The entity is captured as final so the click listener below reports the one bound at
        // this moment, even after the holder is reused for another row.
        final RunningResultInfoEntity entity = data.get(position);
        double distance = entity.getDistance();
        long totalTime = entity.getTotalTime();
        holder.date.setText(RunningFormatter.formatDateTime(entity.getStartTime()));
        holder.distance.setText(RunningFormatter.formatDistance(distance));
        holder.time.setText(RunningFormatter.formatTime(totalTime));
        // The total time is passed in divided by 1000 and truncated to an int, e.g. 1,805,400
        // becomes 1805. The distance is passed unchanged.
        holder.pace.setText(ScreenUtil.formatPace((int) (totalTime / 1000), distance));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still gets clicks.
                // With none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ResultHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView distance;
        TextView time;
        TextView pace;

        ResultHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.item_run_date);
            distance = (TextView) itemView.findViewById(R.id.item_run_distance);
            time = (TextView) itemView.findViewById(R.id.item_run_time);
            pace = (TextView) itemView.findViewById(R.id.item_run_pace);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RunningResultInfoEntity entity);
    }
}
