/*
 * Draws a 512x512 battery status bitmap from the current sticky battery broadcast and an
 * AvatarItem's settings. The single render method layers a background, a circular avatar or
 * fallback asset icon, a progress ring and a percentage label, then rounds the corners with a
 * mask. When not charging, everything goes onto one bitmap. When charging, the foreground is drawn
 * on a transparent bitmap, a charge icon is cut through it, and the result is composited over a
 * freshly drawn background.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;

import app.model.AvatarItem;

import app.util.LockImageUtils;

public final class BatteryIconRenderer {
    public static Bitmap render(Context context, AvatarItem lockScreenItem) {
        // 获取电池电量（0-100）及充电状态
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int batteryPct = 100;
        int charge = 0;
        if (intent != null) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery still on power counts as charging, so it takes the composited path
            // with the charge icon.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            charge = isCharging ? 1 : 0;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Integer division turns the raw level into a percentage, e.g. level 45 of scale 100
            // gives 45, level 1 of scale 3 gives 33.
            batteryPct = level * 100 / scale;
        }

        Bitmap srcBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas srcCanvas = new Canvas(srcBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Only the non-charging path paints its background here; the charging path keeps srcBitmap
        // transparent so the hole punched later shows the background drawn beneath it.
        if (charge == 0) {
            Bitmap bg = null;
            if (lockScreenItem.getImBg() != null && !lockScreenItem.getImBg().isEmpty()) {
                // decodeFile yields null for an unreadable path, which falls through to the
                // gradient.
                bg = BitmapFactory.decodeFile(lockScreenItem.getImBg());
            }
            if (bg != null) {
                srcCanvas.drawBitmap(bg, null, new Rect(0, 0, 512, 512), null);
            } else {
                LockImageUtils.drawGradientBackground(srcCanvas, 512, 512,
                        lockScreenItem.getColor1(), lockScreenItem.getColor2(), lockScreenItem.getColor3(), paint);
            }
        }

        Bitmap logoBmp = null;
        if (lockScreenItem.getAvatar() != null && !lockScreenItem.getAvatar().isEmpty()) {
            Bitmap avatar = BitmapFactory.decodeFile(lockScreenItem.getAvatar());
            if (avatar != null) {
                // 将头像裁剪为圆形
                logoBmp = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas cvs = new Canvas(logoBmp);
                Paint p = new Paint();
                Rect dst = new Rect(0, 0, avatar.getWidth(), avatar.getHeight());
                p.setAntiAlias(true);
                cvs.drawARGB(0, 0, 0, 0);
                p.setColor(0xff424242);
                cvs.drawCircle(avatar.getWidth() / 2f, avatar.getHeight() / 2f, avatar.getWidth() / 2f, p);
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                cvs.drawBitmap(avatar, dst, dst, p);
            }
        }

        // The fallback icon (40..270) and the avatar (42..268) are both centred on (155, 155), the
        // same centre as the progress ring, so the ring encircles the image.
        if (logoBmp == null) {
            srcCanvas.drawBitmap(LockImageUtils.loadAssetBitmap(context, "image/ic_iphone.png"), null, new Rect(40, 40, 270, 270), null);
        } else {
            srcCanvas.drawBitmap(logoBmp, null, new Rect(42, 42, 268, 268), null);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(23);
        // Below 100% a grey full circle serves as the track and a coloured arc goes over it; at
        // exactly 100% only a solid ring in the top colour is drawn.
        if (batteryPct != 100) {
            paint.setColor(Color.parseColor("#a9aaae"));
            // A 23-pixel stroke centred on radius 103.5 covers radii 92 to 115 around (155, 155).
            srcCanvas.drawCircle(155F, 155F, 103.5F, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // Four colours are chosen by thresholds: under 20, under 40, under 78, and 78 or more.
            paint.setColor(batteryPct < 20 ? Color.parseColor("#ea4e3d")
                    : batteryPct < 40 ? Color.parseColor("#e4ab41")
                    : batteryPct < 78 ? Color.parseColor("#bbe441")
                    : Color.parseColor("#65c466"));
            Path path = new Path();
            // The arc starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per
            // percent, e.g. 50% gives 180 degrees and 25% gives 90.
            path.arcTo(new RectF(51.5F, 51.5F, 258.5F, 258.5F), -90F, batteryPct * 36.0F / 10.0F, true);
            srcCanvas.drawPath(path, paint);
        } else {
            paint.setColor(Color.parseColor("#65c466"));
            srcCanvas.drawCircle(155F, 155F, 103.5F, paint);
        }
        // Fill replaces the ring's stroke style so the label is drawn as solid glyphs; the
        // typeface changes only when a font file name is set.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(3);
        paint.setColor(lockScreenItem.getColorText());
        paint.setTextSize(140F);
        if (lockScreenItem.getFont() != null && !lockScreenItem.getFont().isEmpty()) {
            paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + lockScreenItem.getFont()));
        }
        // With 140-pixel text, the baseline at y 442 puts the label in the lower part of the
        // square, below the ring.
        srcCanvas.drawText(batteryPct + "%", 40F, 442F, paint);
        // DST_IN uses only the mask's alpha, so an opaque black mask keeps everything inside the
        // rounded rectangle.
        paint.setColor(Color.BLACK);

        // 未充电时做圆角后直接返回
        if (charge == 0) {
            // 返回前做圆角，可能出现 OOM
            paint.setAlpha(255);
            try {
                Bitmap roundMaskBmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                // The corner radius is a tenth of the height, 51.2 pixels for 512.
                float radius = ((float) roundMaskBmp.getHeight() / 10F);
                Canvas roundMaskBmpCanvas = new Canvas(roundMaskBmp);
                roundMaskBmpCanvas.drawRoundRect(0F, 0F, roundMaskBmp.getWidth(), roundMaskBmp.getHeight(), radius, radius, paint);
                // DST_IN keeps destination pixels only where the mask is opaque, clearing the four
                // corners outside the rounded rectangle.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                srcCanvas.drawBitmap(roundMaskBmp, 0, 0, paint);
                paint.setXfermode(null);
            } catch (OutOfMemoryError ignored) {
                // OOM 时候不做圆角处理
            }
            return srcBitmap;
        }

        // The status icon asset depends on whether the percentage is below 100 or exactly 100.
        Bitmap statusBitmap = LockImageUtils.loadAssetBitmap(context, batteryPct < 100
                ? "image/ic_charge_black.png" : "image/ic_charge_green.png");
        Bitmap chargeBitmap = LockImageUtils.loadAssetBitmap(context, "image/ic_charge_percent.png");
        // DST_OUT erases srcBitmap wherever the charge-percent image is opaque, cutting a hole in
        // the box centred near (155, 55) on the ring's top edge; the status icon is then drawn
        // normally into the same box.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        srcCanvas.drawBitmap(chargeBitmap, null, new Rect(135, 35, 175, 75), paint);
        srcCanvas.drawBitmap(statusBitmap, null, new Rect(135, 35, 175, 75), null);

        // The second bitmap gets the background first, then srcBitmap on top, so the background
        // shows through the cut-out and any other transparent pixels.
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setXfermode(null);
        boolean drawBgBmp = false;
        Bitmap wpBmp = null;
        if (lockScreenItem.getImBg() != null && !lockScreenItem.getImBg().isEmpty()) {
            wpBmp = BitmapFactory.decodeFile(lockScreenItem.getImBg());
        }
        if (wpBmp != null) {
            drawBgBmp = true;
            canvas.drawBitmap(wpBmp, null, new Rect(0, 0, 512, 512), null);
        }
        if (!drawBgBmp) {
            LockImageUtils.drawGradientBackground(canvas, 512, 512,
                    lockScreenItem.getColor1(), lockScreenItem.getColor2(), lockScreenItem.getColor3(), paint);
        }
        canvas.drawBitmap(srcBitmap, 0F, 0F, null);

        // The same corner rounding as the non-charging path is applied to the composited bitmap;
        // on OutOfMemoryError the square bitmap is returned unrounded.
        paint.setAlpha(255);
        try {
            Bitmap roundMaskBmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_4444);
            float radius = ((float) roundMaskBmp.getHeight() / 10F);
            Canvas roundMaskBmpCanvas = new Canvas(roundMaskBmp);
            roundMaskBmpCanvas.drawRoundRect(0F, 0F, roundMaskBmp.getWidth(), roundMaskBmp.getHeight(), radius, radius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(roundMaskBmp, 0, 0, paint);
            paint.setXfermode(null);
        } catch (OutOfMemoryError ignored) {
            // OOM 时候不做圆角处理
        }
        return bitmap;
    }
}
