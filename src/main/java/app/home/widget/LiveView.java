/*
 * Builds a weather card's view tree once in setApps and fills it from the cached forecast in
 * render. Every text size, icon size and padding is a fraction of the card height from
 * computeWidgetSize, so the layout scales with the widget area. render reads prefs on each call
 * instead of keeping a copy. It runs from setApps, on attach, on clearDragState and from a
 * preference listener that is registered only between attach and detach. The listener posts render
 * to this view's queue instead of drawing inside the callback.
 */
package app.home.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.ios17.ioslauncher.custom.TextB;
import com.dortanix.ios17.ioslauncher.custom.TextL;
import com.dortanix.ios17.ioslauncher.custom.TextM;

import app.location.prompt.WeatherWidgetRenderer;
import app.model.BaseItem;
import app.util.AppPrefs;
import app.util.LockImageUtils;
import app.weather.CurrentWeather;
import app.weather.HourForecast;
import app.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Weather widget card: city, temperature, icon, state and H/L from the cached forecast, and on
 * wide or large cards the next 6 hours. It redraws whenever a fetch stores a new forecast or the
 * °C/°F pref changes, and on clearDragState (the pages' onDetach after the unit card commits).
 */
public final class LiveView extends LayeredCardView implements SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * Number of hourly columns; the three hour arrays and the forecast filter in render are all
   * sized by it.
   */
  public static final int HOURS = 6;
  public TextView cityText, tempText, stateText, rangeText;
  public ImageView stateIcon;
  public LinearLayout hourlyRow;
  /**
   * Parallel arrays: index i of hourTexts, hourIcons and hourTemps together form one column,
   * filled left to right from the earliest upcoming hour.
   */
  public final TextView[] hourTexts = new TextView[HOURS];
  public final TextView[] hourTemps = new TextView[HOURS];
  public final ImageView[] hourIcons = new ImageView[HOURS];

  public LiveView(Context context) {
    super(context);
  }

  @Override
  public void setApps(BaseItem baseItem) {
    super.setApps(baseItem);
    // size[0] is the card width and size[1] its height in pixels; the height drives every size
    // below.
    int[] size = LockImageUtils.computeWidgetSize(baseItem.getArea(), getContext());
    float h = size[1];
    // 7% of the height on every side; the int cast truncates, e.g. a 340 px card gets 23 px.
    int pad = (int) (h * 0.07f);
    LinearLayout root = new LinearLayout(getContext());
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(pad, pad, pad, pad);
    // -1, -1 is MATCH_PARENT on both axes, so the content fills the layered card's inner layout.
    innerLayout.addView(root, -1, -1);

    LinearLayout header = new LinearLayout(getContext());
    // Height 0 with weight 1 lets the header take all the vertical space the hourly row leaves.
    root.addView(header, new LinearLayout.LayoutParams(-1, 0, 1f));
    LinearLayout left = new LinearLayout(getContext());
    left.setOrientation(LinearLayout.VERTICAL);
    // left and right each have width 0 and weight 1, so they split the header into equal halves.
    header.addView(left, new LinearLayout.LayoutParams(0, -1, 1f));
    cityText = newText(new TextB(getContext()), h * 0.075f, left);
    // The temperature is the largest text, at 20% of the card height.
    tempText = newText(new TextL(getContext()), h * 0.2f, left);

    LinearLayout right = new LinearLayout(getContext());
    right.setOrientation(LinearLayout.VERTICAL);
    right.setGravity(Gravity.END);
    header.addView(right, new LinearLayout.LayoutParams(0, -1, 1f));
    stateIcon = new ImageView(getContext());
    // A square icon, 14% of the card height on each side.
    right.addView(stateIcon, (int) (h * 0.14f), (int) (h * 0.14f));
    stateText = newText(new TextM(getContext()), h * 0.065f, right);
    rangeText = newText(new TextM(getContext()), h * 0.065f, right);

    // Only wide and large cards (wider than half the screen) have room for the hours.
    hourlyRow = new LinearLayout(getContext());
    root.addView(hourlyRow, -1, -2);
    // E.g. on a 1080 px wide display a 600 px card shows the row (1200 > 1080), while a 500 px
    // card hides it (1000 is not greater). The columns are built either way, so render can fill
    // them without null checks.
    hourlyRow.setVisibility(size[0] * 2 > getResources().getDisplayMetrics().widthPixels ? VISIBLE : GONE);
    for (int i = 0; i < HOURS; i++) {
      LinearLayout column = new LinearLayout(getContext());
      column.setOrientation(LinearLayout.VERTICAL);
      column.setGravity(Gravity.CENTER_HORIZONTAL);
      // Width 0 and weight 1 on each column, so the six share the row's width evenly.
      hourlyRow.addView(column, new LinearLayout.LayoutParams(0, -2, 1f));
      hourTexts[i] = newText(new TextM(getContext()), h * 0.06f, column);
      hourIcons[i] = new ImageView(getContext());
      column.addView(hourIcons[i], (int) (h * 0.1f), (int) (h * 0.1f));
      hourTemps[i] = newText(new TextM(getContext()), h * 0.06f, column);
    }
    // Fills the new views at once instead of waiting for the next attach or preference change.
    render();
  }

  /**
   * Styles a text white and single-line with an end ellipsis, adds it to parent at wrap-content
   * size, and returns it so the caller can keep the reference.
   */
  public TextView newText(TextView text, float sizePx, LinearLayout parent) {
    text.setTextColor(Color.WHITE);
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizePx is raw pixels and is not scaled by the
    // user's font size setting.
    text.setTextSize(0, sizePx);
    text.setSingleLine();
    text.setEllipsize(TextUtils.TruncateAt.END);
    parent.addView(text, -2, -2);
    return text;
  }

  /** Fills the card from the forecast in prefs; without one it shows dashes on a grey gradient. */
  public void render() {
    // cityText is set only by setApps, so calls from attach or the listener that come before the
    // views exist do nothing.
    if (cityText == null) return;
    Context context = getContext();
    WeatherResponse weather = AppPrefs.getWeatherData(context);
    CurrentWeather current = weather != null ? weather.getCurrentWeather() : null;
    // Set before the null check so the background changes in both branches.
    innerLayout.setBackground(LockImageUtils.createWeatherDrawable(context, current));
    if (current == null) {
      cityText.setText("--");
      tempText.setText("--°");
      stateText.setText("");
      rangeText.setText("");
      stateIcon.setImageDrawable(null);
      for (int i = 0; i < HOURS; i++) {
        hourTexts[i].setText("");
        hourTemps[i].setText("");
        hourIcons[i].setImageDrawable(null);
      }
      return;
    }
    // The timezone field holds the place name that WeatherService stores, so it is shown as the
    // city.
    cityText.setText(weather.getTimezone());
    tempText.setText(WeatherWidgetRenderer.formatTemperature(context, current.getTemperature()));
    Calendar calendar = Calendar.getInstance();
    // The device's current hour picks day or night art for the main icon.
    stateIcon.setImageBitmap(WeatherWidgetRenderer.loadWeatherIconForHour(context, current.getWeatherCode(), calendar.get(Calendar.HOUR_OF_DAY)));
    stateText.setText(WeatherWidgetRenderer.describeWeatherCode(current.getWeatherCode(), context));
    // Index 0 of the daily lists is taken as today; both lists must exist and be non-empty,
    // otherwise the range is blanked instead of get(0) throwing.
    if (weather.getDaily() != null && weather.getDaily().getTemperatureMaxes() != null
        && !weather.getDaily().getTemperatureMaxes().isEmpty() && weather.getDaily().getTemperatureMins() != null
        && !weather.getDaily().getTemperatureMins().isEmpty()) {
      rangeText.setText("H:" + WeatherWidgetRenderer.formatTemperature(context, weather.getDaily().getTemperatureMaxes().get(0))
          + " L:" + WeatherWidgetRenderer.formatTemperature(context, weather.getDaily().getTemperatureMins().get(0)));
    } else {
      rangeText.setText("");
    }

    // The hours from the current one on, as the weather screen lists them.
    ArrayList<HourForecast> hours = new ArrayList<>();
    // Milliseconds divided by 3,600,000 gives whole hours since the epoch; hour.time is unix
    // seconds, so dividing it by 3,600 puts both on the same scale.
    long currentHour = System.currentTimeMillis() / 3600000L;
    if (weather.getHourly() != null && weather.getHourly().getTimeList() != null) {
      for (HourForecast hour : weather.getHourlyForecasts()) {
        // An entry is kept when it starts in the current hour or later, e.g. at 14:35 the 14:00
        // entry passes. Matching entries are taken in list order until six are kept.
        if (hour != null && hour.time / 3600L >= currentHour && hours.size() < HOURS) hours.add(hour);
      }
    }
    for (int i = 0; i < HOURS; i++) {
      // Columns beyond the available hours are blanked so values from an earlier render don't
      // linger.
      HourForecast hour = i < hours.size() ? hours.get(i) : null;
      if (hour == null) {
        hourTexts[i].setText("");
        hourTemps[i].setText("");
        hourIcons[i].setImageDrawable(null);
        continue;
      }
      // Seconds to milliseconds; the hour of day is then read in the device's default time zone.
      calendar.setTimeInMillis(hour.time * 1000L);
      int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
      hourTexts[i].setText(WeatherWidgetRenderer.padTwoDigits(hourOfDay));
      // The same hour of day picks the day or night icon for this column.
      hourIcons[i].setImageBitmap(WeatherWidgetRenderer.loadWeatherIconForHour(context, hour.weatherCode, hourOfDay));
      hourTemps[i].setText(WeatherWidgetRenderer.formatTemperature(context, hour.temperature));
    }
  }

  @Override
  public void clearDragState() {
    // Nothing else is reset here; the card only rereads the stored forecast.
    render();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listens on the file formatTemperature reads the unit from, then renders at once because
    // changes made while detached were not heard.
    getContext().getSharedPreferences("sharedpreferences", 0).registerOnSharedPreferenceChangeListener(this);
    render();
  }

  @Override
  public void onDetachedFromWindow() {
    // Unregisters before super so later preference writes no longer redraw a detached view.
    getContext().getSharedPreferences("sharedpreferences", 0).unregisterOnSharedPreferenceChangeListener(this);
    super.onDetachedFromWindow();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    // Only the cached forecast and the unit flag change what is shown; every other key is ignored.
    if ("data_weather".equals(key) || "temp_value".equals(key)) {
      post(new Runnable() {
        @Override
        public void run() {
          render();
        }
      });
    }
  }

  @Override
  public Drawable getDrawableIm() {
    // Same snapshot as the other cards: cardView is captured, not this view.
    Bitmap bitmap = LockImageUtils.captureView(this.cardView);
    return new BitmapDrawable(getResources(), bitmap);
  }
}
