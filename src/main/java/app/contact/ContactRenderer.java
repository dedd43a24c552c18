/*
 * A custom view that draws up to getSlotCount() contacts itself instead of using child views.
 * setData keeps the first contacts that fit, starts Glide loads for photos not yet cached, and
 * redraws; each finished load stores its bitmap under its URL and redraws again. onDraw asks the
 * subclass for the slot rectangles and paints each one. onTouchEvent uses the same getSlots result
 * to pick the contact under a press and then notifies itemTouchResult, so drawing and hit testing
 * share one geometry.
 */
package app.contact;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.model.ContactsItem;
import app.model2.Contact;
import app.widgethost.WidgetHostView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws the contacts widget: one round avatar and a name per slot. Subclasses give the slot count
 * and where the slots sit. A touch on a slot remembers that contact (pendingClick), and
 * HomeScreenLayout.openWidget opens it.
 */
public abstract class ContactRenderer extends View {
    public String pendingClick;
    public WidgetHostView.ItemTouchResult itemTouchResult;
    public final ArrayList<Contact> contacts = new ArrayList<>();
    /**
     * Bitmaps keyed by photo URL, shared by every contact with the same URL; setData checks it so
     * a URL already loaded is not requested again.
     */
    public final HashMap<String, Bitmap> photos = new HashMap<>();
    /**
     * One paint for circles, initials and names; drawSlot sets shader, colour, alignment and size
     * before each use, since any of them may be left over from the previous slot.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor = Color.BLACK;

    public ContactRenderer(Context context) {
        super(context);
    }

    /**
     * Number of contacts shown.
     */
    public abstract int getSlotCount();

    /**
     * Bounds of each avatar circle for a w x h view; the name goes below it.
     */
    public abstract RectF[] getSlots(int w, int h);

    public void setData(ContactsItem item) {
        contacts.clear();
        for (Contact contact : item.getContacts()) {
            // Keeps only the first getSlotCount() contacts in the item's order; eight contacts on
            // a four-slot widget leave the first four.
            if (contacts.size() < getSlotCount()) {
                contacts.add(contact);
            }
        }
        for (final Contact contact : contacts) {
            final String photo = contact.getPhotoUrl();
            if (photo == null || photo.isEmpty() || photos.containsKey(photo)) {
                continue;
            }
            // The load uses the application context and its bitmap arrives later, so the slot
            // shows its initials until onResourceReady stores the photo and redraws.
            Glide.with(getContext().getApplicationContext()).asBitmap().load(photo).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    photos.put(photo, resource);
                    invalidate();
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
        // Redraws at once with initials, before any photo is ready.
        invalidate();
    }

    public void setItemTouchResult(WidgetHostView.ItemTouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    /**
     * true is the light launcher theme: dark names on the light card.
     */
    public void setTheme(boolean light) {
        textColor = light ? Color.BLACK : Color.WHITE;
        invalidate();
    }

    /**
     * The id of the contact last touched, or null when the touch missed every slot.
     */
    public String getPhoneClick() {
        return pendingClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared first so a press outside every slot leaves null rather than the previously
            // touched contact.
            pendingClick = null;
            RectF[] slots = getSlots(getWidth(), getHeight());
            // Runs over the smaller of the slot and contact counts; if extended hit areas overlap,
            // the later slot wins because it overwrites pendingClick.
            for (int i = 0; i < slots.length && i < contacts.size(); i++) {
                RectF hit = new RectF(slots[i]);
                // The name under the avatar counts as part of the slot.
                hit.bottom += slots[i].height() * 0.4f;
                // With a 100 px tall slot, the hit area runs from the circle's top to 140 px below
                // it, covering the name.
                if (contacts.get(i) != null && hit.contains(event.getX(), event.getY())) {
                    pendingClick = contacts.get(i).getContactId();
                }
            }
            // Notified on every press, hit or miss, after pendingClick is settled, so the owner
            // can read getPhoneClick right away.
            if (itemTouchResult != null) {
                itemTouchResult.onItemTouched();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF[] slots = getSlots(getWidth(), getHeight());
        for (int i = 0; i < slots.length; i++) {
            // Slots past the last contact get null and draw as the "+" placeholder with no name.
            drawSlot(canvas, slots[i], i < contacts.size() ? contacts.get(i) : null);
        }
    }

    private void drawSlot(Canvas canvas, RectF r, Contact contact) {
        float radius = r.width() / 2f;
        Bitmap photo = contact != null && contact.getPhotoUrl() != null ? photos.get(contact.getPhotoUrl()) : null;
        // Clears any shader left from the previous slot before choosing between photo and
        // placeholder.
        paint.setShader(null);
        if (photo != null) {
            BitmapShader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            // Centre-crop: the larger scale fills the square. A 200x400 photo in a 100x100 slot
            // gets max(0.5, 0.25) = 0.5, becomes 100x200, and is shifted so its centre meets the
            // slot's; the circle cuts off the rest.
            float scale = Math.max(r.width() / photo.getWidth(), r.height() / photo.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(r.centerX() - photo.getWidth() * scale / 2f, r.centerY() - photo.getHeight() * scale / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
            paint.setShader(null);
        } else {
            // No photo: initials on a grey gradient, as the system contacts show.
            paint.setShader(new LinearGradient(0, r.top, 0, r.bottom, Color.parseColor("#a5abb8"),
                    Color.parseColor("#858994"), Shader.TileMode.CLAMP));
            canvas.drawCircle(r.centerX(), r.centerY(), radius, paint);
            paint.setShader(null);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius * 0.8f);
            String initials = contact != null ? initials(contact.getDisplayName()) : "+";
            // Ascent is negative, so subtracting half of descent plus ascent moves the baseline
            // down until the glyphs are centred vertically on the circle.
            canvas.drawText(initials, r.centerX(), r.centerY() - (paint.descent() + paint.ascent()) / 2f, paint);
        }
        if (contact != null && contact.getDisplayName() != null) {
            paint.setColor(textColor);
            paint.setTextAlign(Paint.Align.CENTER);
            // Name size is the larger of a third of the radius and 2.6% of screen width; on a 1080
            // px wide screen the floor is about 28 px.
            paint.setTextSize(Math.max(radius * 0.32f, getResources().getDisplayMetrics().widthPixels * 2.6f / 100f));
            // A name may be 1.3 times wider than the avatar before it is cut with an ellipsis at
            // the end; the floor keeps the width at least 1 px.
            float width = Math.max(r.width() * 1.3f, 1f);
            CharSequence name = TextUtils.ellipsize(firstName(contact.getDisplayName()), new TextPaint(paint),
                    width, TextUtils.TruncateAt.END);
            canvas.drawText(name.toString(), r.centerX(), r.bottom + paint.getTextSize() * 1.2f, paint);
        }
    }

    private static String firstName(String name) {
        // Splits the trimmed name on runs of whitespace; a blank name gives one empty part, so an
        // empty string is drawn.
        String[] parts = name.trim().split("\\s+");
        return parts.length > 0 ? parts[0] : name;
    }

    /**
     * "Anna Maria Lopez" gives "AL": the first letters of the first and last words; one word gives
     * one letter, and a null or blank name gives "?".
     */
    private static String initials(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "?";
        }
        String[] parts = name.trim().split("\\s+");
        String first = parts[0].substring(0, 1);
        String last = parts.length > 1 ? parts[parts.length - 1].substring(0, 1) : "";
        return (first + last).toUpperCase();
    }
}
