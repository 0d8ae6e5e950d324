/*
 * Builds its whole content in code: a dimmed background with a banana image and a line of text
 * stacked in the centre. show makes the layer visible and starts an endless rotation of the
 * banana. hide ends that rotation before hiding the layer. setText fills the line from a string
 * resource.
 */
package zendefen.bike.bananacardvest.presentation.view.component.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zendefen.bike.bananacardvest.R;

/**
 * A full-screen layer with a turning banana and a line of text, shown while a theme loads.
 */
public class BananaLoadingLayer extends LinearLayout {

    private ImageView bananaView;
    private TextView textView;
    private RotateAnimation rotateAnimation;

    public BananaLoadingLayer(Context context) {
        super(context);
        init(context);
    }

    public BananaLoadingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC2B2350);
        // Being clickable, the layer takes taps itself, so views underneath do not react while it
        // shows.
        setClickable(true);

        bananaView = new ImageView(context);
        bananaView.setImageResource(R.drawable.banana_loading);
        addView(bananaView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The pivot is half of the image's own width and height, so the banana turns in place.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Linear pacing keeps the speed even, with no slowdown at each 360-degree repeat.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        bananaView.startAnimation(rotateAnimation);
    }

    public void hide() {
        // The rotation repeats forever and never ends by itself, so it is cleared explicitly here.
        bananaView.clearAnimation();
        setVisibility(GONE);
    }
}
