/*
 * Places one preview card horizontally according to its index relative to the current page, and
 * keeps it gently tilting. The constructor computes the spacing between cards, puts the card in
 * its slot, then builds and starts an endless back-and-forth rotation. moveToPage animates the
 * card to a new slot, while onDrag shifts it live during a finger drag in proportion to the screen
 * width.
 */
package widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.cardview.widget.CardView;

public final class CardAnimator {
    public final CardView card;
    public final AnimatorSet rotationAnimator;
    public final float offsetUnit;
    public final float screenWidth;
    public final int cardIndex;
    /**
     * Page the card is currently laid out for; onDrag measures its offset from this page's slot.
     */
    public int currentPage;

    public CardAnimator(CardView card, int cardIndex, int cardWidth) {
        this.card = card;
        currentPage = 0;
        this.cardIndex = cardIndex;

        screenWidth = card.getResources().getDisplayMetrics().widthPixels;
        // Horizontal distance between neighbouring cards
        offsetUnit = screenWidth / 2.0f + cardWidth / 2 - screenWidth / 25.0f;
        // A card whose index equals the page sits at 0 (centred), and each index step away adds
        // one offsetUnit.
        card.setTranslationX((cardIndex - currentPage) * offsetUnit);

        ObjectAnimator rotX = ObjectAnimator.ofFloat(card, "rotationX", -3.6f, 3.6f);
        rotX.setDuration(7000L);
        rotX.setRepeatCount(ObjectAnimator.INFINITE);
        rotX.setRepeatMode(ObjectAnimator.REVERSE);
        rotX.setInterpolator(new AccelerateDecelerateInterpolator());

        ObjectAnimator rotY = ObjectAnimator.ofFloat(card, "rotationY", -2f, 2f);
        rotY.setDuration(7000L);
        rotY.setRepeatCount(ObjectAnimator.INFINITE);
        rotY.setRepeatMode(ObjectAnimator.REVERSE);
        rotY.setInterpolator(new AccelerateDecelerateInterpolator());

        rotationAnimator = new AnimatorSet();
        // Both axes run together for 7 s each, reversing, so the card rocks continuously until
        // rotationAnimator is cancelled.
        rotationAnimator.playTogether(rotX, rotY);
        startAnimation();
    }

    public final void moveToPage(int page) {
        currentPage = page;
        card.animate()
                .translationX((cardIndex - page) * offsetUnit)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(1.3f))
                .start();
    }

    public final void onDrag(float deltaX) {
        // A drag of one full screen width moves the card by exactly one offsetUnit. For example,
        // deltaX 540 on a 1080 px screen adds half a slot.
        card.setTranslationX((cardIndex - currentPage) * offsetUnit + deltaX / screenWidth * offsetUnit);
    }

    public final void startAnimation() {
        // The guard prevents a running set from being restarted, which would make it jump back to
        // its start values.
        if (rotationAnimator.isStarted()) return;
        rotationAnimator.start();
    }
}
