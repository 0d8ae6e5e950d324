/*
 * Lists every stored running result in a one-column grid, and on a tap opens that run's trace in a
 * fragment stacked over the list. initViews loads all results, wires the adapter, and swaps in an
 * empty-state layout with a run button when there are none. The trace container is visible only
 * while the fragment back stack holds an entry, so popping the trace hides it again. The run
 * button either shows a reused day-full dialog or, if location is ready, starts the map screen.
 */
package zendefen.bike.bananacardvest.presentation.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.calendar.CalendarCardManager;
import zendefen.bike.bananacardvest.model.model.card.CardItem;
import zendefen.bike.bananacardvest.model.model.database.core.RunningResultInfoEntity;
import zendefen.bike.bananacardvest.presentation.common.DateHelper;
import zendefen.bike.bananacardvest.presentation.common.ScreenUtil;
import zendefen.bike.bananacardvest.presentation.module.AppModule;
import zendefen.bike.bananacardvest.presentation.view.adapter.RunningResultAdapter;
import zendefen.bike.bananacardvest.presentation.view.component.RippleView;
import zendefen.bike.bananacardvest.presentation.view.dialog.CommonDialog;
import zendefen.bike.bananacardvest.presentation.view.fragment.RunningResultTraceFragment;

/**
 * 跑步结果列表
 */


public class RunningResultListActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private RunningResultAdapter adapter;

    private RippleView backButton;

    private RelativeLayout noDataLayout;
    private TextView runButton;
    private CommonDialog fullDialog;

    public static void start(Context context)
    {
        Intent intent = new Intent(context, RunningResultListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A GridLayoutManager with one span lays results out as a plain vertical list; it is built
        // here and attached to the RecyclerView in initViews.
        layoutManager = new GridLayoutManager(this, 1);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_runresult_list);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the reused full-day dialog from outliving the activity window.
        if (fullDialog != null) {
            fullDialog.dismiss();
        }
        fullDialog = null;
    }

    private void initViews(){

        // All results are loaded at once on the calling thread, before any view lookup.
        List<RunningResultInfoEntity> list = AppModule.getInstance().getDataManager().getRunningResultDao().loadAll();

        backButton = (RippleView)findViewById(R.id.run_result_list_back);
        backButton.setOnClickListener(this);

        noDataLayout = (RelativeLayout)findViewById(R.id.nodata_layout);
        runButton = (TextView)findViewById(R.id.btn_running);
        runButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.run_result_list);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RunningResultAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RunningResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RunningResultInfoEntity entity) {
                showTrace(entity.getId());
            }
        });
        final View traceContainer = findViewById(R.id.run_result_trace_container);
        // Visibility follows the back stack count: showTrace adds an entry and the count becomes
        // 1, so the container appears; a back press pops it to 0 and hides it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                traceContainer.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        adapter.setData(list);

        //无数据时提示还没有跑步信息
        if(list == null || list.size() <= 0){
            noDataLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            noDataLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
    }

    /**跑步轨迹详情**/
    private void showTrace(long resultId) {
        // replace drops any trace already shown, and addToBackStack lets back return to the list
        // instead of closing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.run_result_trace_container, RunningResultTraceFragment.newInstance(resultId))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.run_result_list_back://返回
                finish();
                break;

            case R.id.btn_running://去跑步
                //已满（每天4张）
                List<CardItem> dayCards = AppModule.getInstance().getCardManager().getCardsOfDay(DateHelper.getToday().getDateString());
                // The day counts as full once today's cards reach CalendarCardManager.MAX_CARDS; a
                // null list from the card manager is treated as not full.
                if (null != dayCards && dayCards.size() >= CalendarCardManager.MAX_CARDS) {
                    // Built on first need and kept, so repeated taps reuse one dialog; the button
                    // is given no callback.
                    if (null == fullDialog) {
                        fullDialog = new CommonDialog(RunningResultListActivity.this);
                        fullDialog.setContent(R.string.dialog_full_content);
                        fullDialog.setPositiveButton(R.string.dialog_full_btn, null);
                    }
                    fullDialog.show();

                } else {
                    // When location is not ready, nothing is started from here.
                    if (ScreenUtil.isLocationReady(this)) {
                        MapMainActivity.start(this, 102, AppModule.getInstance().getLocationService().getCurrentCity());
                    }
                }
                break;
        }
    }
}
