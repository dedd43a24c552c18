/*
 * Draws an animated weather background. setDataWeather cross-fades the background gradient from
 * the previous condition to the new one, fades the view out, and then runs a SceneLoader.
 * startLoading starts a SceneLoader thread only once while started is false. addClouds fills
 * clouds with FallingBitmap effects whose size, shape, speed and tint are chosen at random from
 * day or night palettes. A ValueAnimator repeats forever, driving a CloudUpdateListener, and each
 * new weather update cancels it.
 */
package com.dortanix.ios17.ioslauncher.views.background;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.callback.MessageCallback;

import com.dortanix.ios17.ioslauncher.R;

import app.anim.CloudUpdateListener;

import app.util.LockImageUtils;

import app.cloud.AnimatedEffect;
import app.cloud.FallingBitmap;
import app.cloud.SceneLoader;

import java.util.ArrayList;
import java.util.Random;

import app.weather.CurrentWeather;
import app.weather.WeatherResponse;

public class ViewAnimBg extends View {
    public final ArrayList<AnimatedEffect> clouds = new ArrayList<>();
    public final Handler handler = new Handler(new MessageCallback(this, 1));
    public WeatherResponse weather;
    public final ArrayList<Integer> cloudDrawables = new ArrayList<>();
    public CurrentWeather currentCondition;
    public boolean started, night;
    /**
     * generation goes up on each valid weather update, and startLoading copies its current value
     * into cachedGeneration.
     */
    public int cloudCount, generation, cachedGeneration;


    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);


    public ViewAnimBg(Context context, AttributeSet attrs) {
        super(context,attrs);
        // A linear one-second cycle that repeats forever. Each frame is handled by
        // CloudUpdateListener.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new CloudUpdateListener(1,this));

        cloudDrawables.add(R.drawable.cloud1);
        cloudDrawables.add(R.drawable.cloud2);
        cloudDrawables.add(R.drawable.cloud3);
        cloudDrawables.add(R.drawable.cloud4);
        cloudDrawables.add(R.drawable.cloud5);
        cloudDrawables.add(R.drawable.cloud6);
        cloudDrawables.add(R.drawable.cloud7);
        cloudDrawables.add(R.drawable.cloud8);
        cloudDrawables.add(R.drawable.cloud9);
        cloudDrawables.add(R.drawable.cloud10);
        cloudDrawables.add(R.drawable.cloud11);
        cloudDrawables.add(R.drawable.cloud12);


    }

    /**
     * Expects weather and its current weather to be set already. cloudCount comes straight from
     * the weather code.
     */
    public final void startLoading() {
        if(!started){
            cloudCount = weather.getCurrentWeather().getWeatherCode();
            night = LockImageUtils.isNightTime();
            cachedGeneration = generation;
            started = true;
            new Thread(new SceneLoader(this,1)).start();
        }
    }

    public void setDataWeather(WeatherResponse weather){
        this.weather = weather;
        // Incomplete data only sets a light gray background. The animator, the generation and the
        // current condition are left unchanged.
        if(this.weather == null || this.weather.getCurrentWeather() == null || this.weather.getDaily() == null){
            setBackgroundColor(Color.LTGRAY);
        } else {
            generation++;
            if (animator.isRunning())
                animator.cancel();

            CurrentWeather condition = this.weather.getCurrentWeather() == null? null : this.weather.getCurrentWeather();

            // Built from the condition shown before this update, so the cross-fade starts from the
            // previous look.
            GradientDrawable oldBackground = LockImageUtils.createWeatherDrawable(getContext(), currentCondition);
            if (condition != null) {
                Drawable newBackground = LockImageUtils.createWeatherDrawable(getContext(), condition);
                TransitionDrawable background = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});
                background.setCrossFadeEnabled(true);
                setBackground(background);
                background.startTransition(1000);
                // Recording the new condition makes the next update fade from this one.
                currentCondition = condition;
            }else{
                setBackground(oldBackground);
            }
            // Fades the view fully out over 500 ms, then runs a SceneLoader as the end action.
            animate()
                    .alpha(0.0f)
                    .setDuration(500)
                    .withEndAction(new SceneLoader(this,0))
                    .start();
        }
    }

    public final void addClouds(int count) {
        int[] colors;

        // The night palette holds darker grays than the day palette. Both have eight entries.
        if(night) colors = new int[]{ // night palette
                Color.parseColor("#aaaaaa"),
                Color.parseColor("#aeaeae"),
                Color.parseColor("#999999"),
                Color.parseColor("#909090"),
                Color.parseColor("#a0a0a0"),
                Color.parseColor("#acacac"),
                Color.parseColor("#afafaf"),
                Color.parseColor("#929292")
        };
        else colors = new int[]{ // day palette
                Color.parseColor("#f0f0f0"),
                Color.parseColor("#aaaaaa"),
                Color.parseColor("#bbbbbb"),
                Color.parseColor("#c0c0c0"),
                Color.parseColor("#d0d0d0"),
                Color.parseColor("#e0e0e0"),
                Color.parseColor("#afafaf"),
                Color.parseColor("#dfdfdf")
        };

        Random random = new Random();

        for (int i = 0; i < count; i++) {
            // Scale ranges from 0.01 to 0.12 in steps of 0.01. For example, nextInt returning 5
            // gives 0.06.
            float scale = 0.01f + (random.nextInt(12) / 100F);
            int cloudDrawableId = cloudDrawables.get(random.nextInt(cloudDrawables.size()));
            // Speed ranges from 100 to 255. For example, a roll of 55 gives 155.
            int speed = random.nextInt(156) + 100;
            // Each cloud gets a random drawable from the twelve and a random tint from the
            // eight-color palette.
            clouds.add(new FallingBitmap(getContext(), scale, cloudDrawableId, speed, colors[random.nextInt(colors.length)], weather));
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Effects are drawn only while started is false.
        if(!started)
            for (AnimatedEffect effect : clouds) {
                effect.draw(canvas);
            }
    }
}
