/*
 * Runs one of two jobs on a view: mode 0 only calls startLoading(), and any other mode rebuilds
 * the view's effect list. The rebuild recycles and clears the current effects and adds a set
 * chosen by the view's cloudCount value and night flag. It then sends message 1 to the view's
 * handler, even when no group matches and the list stays empty.
 */
package app.cloud;

import com.dortanix.ios17.ioslauncher.views.background.ViewAnimBg;

public final class SceneLoader implements Runnable {

    public final int mode;
    public final ViewAnimBg view;

    public SceneLoader(ViewAnimBg view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.view.startLoading();
                return;
            default:
                ViewAnimBg viewSkySurfaceCloudy = this.view;
                // Old effects are recycled before the clear so that those holding bitmaps release
                // them.
                if (viewSkySurfaceCloudy.clouds.size() > 0) {
                    for (AnimatedEffect renderCloud : viewSkySurfaceCloudy.clouds) {
                        renderCloud.recycle();
                    }
                }
                viewSkySurfaceCloudy.clouds.clear();
                // Choose the effects for the current code
                int i = viewSkySurfaceCloudy.cloudCount;
                int count = 0;
                // Each nested test rules out one group of values, and that group is handled in the
                // test's else branch further down.
                if (i != 0 && i != 1) {
                    if (i != 2 && i != 3) {
                        if (i != 45 && i != 48) {
                            if (i != 95 && i != 96 && i != 99) {
                                if (i != 51 && i != 53 && i != 55) {
                                    // These eight values get addClouds(30) and 200 LightStreak
                                    // effects built with 140 and 100.
                                    if (i == 80 || i == 81 || i == 82 || i == 61 || i == 63 || i == 65 || i == 66 || i == 67) {
                                        viewSkySurfaceCloudy.addClouds(30);
                                        while (count < 200) {
                                            viewSkySurfaceCloudy.clouds.add(new LightStreak(viewSkySurfaceCloudy.getContext(), 140, 100));
                                            count++;
                                        }
                                    }else if (i == 71 || i == 73 || i == 75 || i == 77 || i == 85 || i == 86) {
                                        // These six values add 140 Sparkle effects and no
                                        // addClouds call. A value in no group leaves the list
                                        // empty.
                                        while (count < 140) {
                                            viewSkySurfaceCloudy.clouds.add(new Sparkle(viewSkySurfaceCloudy.getContext()));
                                            count++;
                                        }
                                    }
                                } else {
                                    // Values 51, 53 and 55 get addClouds(15) and 150 LightStreak
                                    // effects built with 160 and 110.
                                    viewSkySurfaceCloudy.addClouds(15);
                                    while (count < 150) {
                                        viewSkySurfaceCloudy.clouds.add(new LightStreak(viewSkySurfaceCloudy.getContext(), 160, 110));
                                        count++;
                                    }
                                }
                            } else {
                                // Values 95, 96 and 99 add one Lightning first, then 200
                                // LightStreak effects, then addClouds(30).
                                viewSkySurfaceCloudy.clouds.add(new Lightning(viewSkySurfaceCloudy.getContext()));
                                while (count < 200) {
                                    viewSkySurfaceCloudy.clouds.add(new LightStreak(viewSkySurfaceCloudy.getContext(), 160, 110));
                                    count++;
                                }
                                viewSkySurfaceCloudy.addClouds(30);
                            }
                        } else {
                            viewSkySurfaceCloudy.addClouds(10);
                        }
                    } else {
                        // Values 2 and 3 give 140 GlowDots at night or one SunDial by day,
                        // followed by addClouds(2) in both cases.
                        if (viewSkySurfaceCloudy.night) {
                            while (count < 140) {
                                viewSkySurfaceCloudy.clouds.add(new GlowDot(viewSkySurfaceCloudy.getContext()));
                                count++;
                            }
                        } else {
                            viewSkySurfaceCloudy.clouds.add(new SunDial(viewSkySurfaceCloudy.getContext(), viewSkySurfaceCloudy.weather));
                        }
                        viewSkySurfaceCloudy.addClouds(2);
                    }
                } else if (viewSkySurfaceCloudy.night) {
                    // Values 0 and 1 give 200 GlowDots at night or one SunCloudBg by day, with no
                    // addClouds call.
                    while (count < 200) {
                        viewSkySurfaceCloudy.clouds.add(new GlowDot(viewSkySurfaceCloudy.getContext()));
                        count++;
                    }
                } else {
                    viewSkySurfaceCloudy.clouds.add(new SunCloudBg(viewSkySurfaceCloudy.getContext(), viewSkySurfaceCloudy.weather));
                }
                viewSkySurfaceCloudy.handler.sendEmptyMessage(1);
                return;
        }
    }
}
