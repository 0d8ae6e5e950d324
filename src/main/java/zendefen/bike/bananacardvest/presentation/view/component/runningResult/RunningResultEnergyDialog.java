/*
 * A full-screen overlay that shows the energy earned from a run: the energy number, one row per
 * task with a done or undone tick, a progress bar moving from the earlier energy to the new total,
 * and a ray image behind the card. showEnergy fills the content and calls showDialog, which scales
 * the card in while fading the whole overlay in. When the scale-in ends, the progress animation
 * starts and the ribbon layer runs for the duration it returns. The confirm button or
 * dismissIfVisible plays the reverse animations; when they end, the content is cleared, the view
 * goes GONE and the FinishCallback fires. The animating flag stops a close request from starting
 * while a show or hide animation is running.
 */
package zendefen.bike.bananacardvest.presentation.view.component.runningResult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zendefen.bike.bananacardvest.R;
import zendefen.bike.bananacardvest.model.model.cardnetwork.jsonbean.EnergyBean;
import zendefen.bike.bananacardvest.presentation.common.DensityUtil;

public class RunningResultEnergyDialog extends RelativeLayout {
    /**
     * 动画时长
     */
    private final int animationDuration = 300;
    @Bind(R.id.dialog)
    LinearLayout mDialog;
    @Bind(R.id.tv_energy)
    TextView mEnergyTextView;
    @Bind(R.id.energy_target_list)
    LinearLayout mTargetListView;
    @Bind(R.id.energy_rays)
    RunningResultEnergyRays mEnergyRaysView;
    @Bind(R.id.energy_progress)
    EnergyProgressView mEnergyProgressView;
    @Bind(R.id.coloured_ribbon_layer)
    ColouredRibbonLayer mRibbonLayer;
    /**
     * 弹出窗打开关闭的动画
     */
    private ScaleAnimation showAnimation;
    private ScaleAnimation hideAnimation;
    /**
     * 背景层打开关闭时的动画
     */
    private AlphaAnimation showAlphaAnimation;
    private AlphaAnimation hideAlphaAnimation;

    /**
     * True from the start of a show or hide animation until its end listener runs; close requests
     * are ignored while it is set.
     */
    private boolean animating;

    /**
     * Optional; it stays null unless setFinishCallback is called, and hideDialog checks for that.
     */
    private FinishCallback finishCallback;

    public RunningResultEnergyDialog(Context context) {
        super(context);
        init(context);
    }

    public RunningResultEnergyDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RunningResultEnergyDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the bind below finds them among its children.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_running_result_energy_new, this);
        ButterKnife.bind(this, root);
        // The empty listener makes the overlay clickable, so taps on the dimmed area are consumed
        // here rather than reaching views underneath, while still doing nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * 显示跑步结果-能量窗
     * @param energyBean
     * @param total 能量总量
     */
    public void showEnergy(EnergyBean energyBean, int total, int startEnergy) {
        Context context = getContext();
        // 初始化能量数字
        mEnergyTextView.setText(String.format(context.getResources().getString(R.string.dialog_energy_new), energyBean.getmEnergy()));
        // Rows from an earlier showEnergy are removed so repeated calls do not stack task lists.
        mTargetListView.removeAllViews();
        // 初始化任务完成情况
        for (int i = 0; i < energyBean.getMessageBeans().size(); i++) {
            RelativeLayout item = new RelativeLayout(context);
            item.setPadding(DensityUtil.dpToPx(20.0f), 0, DensityUtil.dpToPx(20.0f), 0);

            TextView textView = new TextView(context);
            textView.setTextColor(0xFF48484D);
            textView.setTextSize(16.0f);
            ImageView tick = new ImageView(context);
            // 任务完成状态图标展示
            if (energyBean.getMessageBeans().get(i).status == 1) {
                tick.setImageResource(R.drawable.dialog_energy_target_done);
            } else {
                tick.setImageResource(R.drawable.dialog_energy_target_undo);
            }
            textView.setText("[" + energyBean.getMessageBeans().get(i).message + "]");

            RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            item.addView(textView, textParam);

            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            item.addView(tick, layoutParam);

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(36.0f));
            mTargetListView.addView(item, rowParams);
        }
        // 设置之前的能量和现在增加的能量
        float beginProgress = startEnergy * 1.0f / total;
        float finalProgress = (float) ((energyBean.getmEnergy() + startEnergy) * 1.0 / total);
        // The false argument is passed on to EnergyProgressView; the bar's movement is started
        // later from the show animation's end listener.
        mEnergyProgressView.setProgress(beginProgress, finalProgress > 1.0f ? 1.0f : finalProgress, false);
        // 显示光线效果
        mEnergyRaysView.setRaysVisible(true);
        showDialog();
    }

    /**
     * 显示dialog
     */
    private void showDialog() {
        animating = true;
        // 动画变大，出现
        if (showAnimation == null) {
            // Scales the card from 0 to full size about its own centre.
            showAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            showAnimation.setDuration(animationDuration);
            showAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    // The progress animation only begins once the card has finished growing, and
                    // its returned length sets how long the ribbons run, keeping the two effects
                    // in step.
                    long duration = mEnergyProgressView.startProgressAnimation();
                    mRibbonLayer.startRibbons(duration);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mDialog.startAnimation(showAnimation);
        // 让背景跟着出现
        if (showAlphaAnimation == null) {
            showAlphaAnimation = new AlphaAnimation(0, 1);
            showAlphaAnimation.setDuration(animationDuration);
        }
        // The card's scale and the overlay's fade both last animationDuration (300 ms), so they
        // finish together.
        startAnimation(showAlphaAnimation);
        // Becomes visible in the same pass as the animations start, so the first drawn frame is
        // already the animation's start state.
        setVisibility(View.VISIBLE);
        invalidate();
    }

    /**
     * 关闭dialog
     */
    private void hideDialog() {
        animating = true;
        // 变小，消失
        if (hideAnimation == null) {
            hideAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            hideAnimation.setDuration(animationDuration);
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Content is cleared before hiding so the next showEnergy starts with no old
                    // rows, rays or ribbons; animating is released only after that, and the
                    // callback runs last.
                    resetState();
                    setVisibility(View.GONE);
                    animating = false;
                    if(null != finishCallback){
                        finishCallback.onFinished();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        mDialog.startAnimation(hideAnimation);
        // 让背景跟着消失
        if (hideAlphaAnimation == null) {
            hideAlphaAnimation = new AlphaAnimation(1, 0);
            hideAlphaAnimation.setDuration(animationDuration);
        }
        // Visibility is left unchanged here; the view stays VISIBLE until the hide animation's end
        // listener sets it GONE.
        startAnimation(hideAlphaAnimation);
    }

    /**
     * 确定动作
     */
    @OnClick(R.id.btn_comfirm)
    void OnComfirmBtnCLick() {
        // Taps during either animation are dropped, including while the dialog is still opening.
        if (!animating) {
            hideDialog();
        }
    }

    /**
     * Attaching a handler to the card makes taps on it land here, where nothing happens, rather
     * than on the overlay behind it.
     */
    @OnClick(R.id.dialog)
    void onDialogClick() {

    }

    /**
     * The progress view is not reset here; the next showEnergy sets its range again.
     */
    private void resetState() {
        mTargetListView.removeAllViews();
        mEnergyRaysView.setRaysVisible(false);
        mRibbonLayer.clearRibbons();
    }

    /**
     * Dialog 消失的回调
     */
    public static interface FinishCallback {
        public void onFinished();
    }

    /**
     * 可见的时候 关闭dialog 返回true
     * 不可见的时候 返回false
     * @return true-dialog可见并被关闭 false-dialog不可见
     */
    public boolean dismissIfVisible() {
        // Returns true whenever the view is visible, even mid-animation when no new hide is
        // started, so a caller treats the dismissal as handled; a closing dialog stays visible
        // until its hide ends.
        boolean visible = getVisibility() == VISIBLE;
        if (visible) {
            if (!animating) {
                hideDialog();
            }
        }
        return visible;
    }

}
