/*
 * Binds a list of daily forecasts into landscape weather rows, each showing a weekday, an icon, a
 * precipitation total and a temperature bar. The caller fills items and the two range fields, and
 * every bind places that day's rounded low and high against the shared range.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;
import com.dortanix.ios17.ioslauncher.custom.RangeSeekBar;

import app.weather.DayForecast;

import app.location.prompt.WeatherWidgetRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One row per DayForecast. minTemperature and maxTemperature give the range every row's bar is
 * drawn against.
 */
public final class DailyAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<DayForecast> items = new ArrayList<>();
    /**
     * The pattern EEE gives the short weekday name in the default locale, followed by a space.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("EEE ", Locale.getDefault());
    /**
     * Held as floats but truncated to int when passed to the bar; for example, 25.9 becomes 25.
     * Both fields stay 0 until set.
     */
    public float minTemperature;
    public float maxTemperature;
    public Calendar calendar;

    public DailyAdapter(Context context) {
        this.context = context;
        this.calendar = Calendar.getInstance();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.weather_item_landscape, parent, false);
        return new DailyHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DailyHolder dayForecastHolder = (DailyHolder) holder;
        // The whole bind is wrapped so that any exception is swallowed. A row that fails keeps
        // whatever a recycled holder last showed.
        try {
            DayForecast data = (DayForecast) items.get(position);
            // Forecast time is in seconds, and multiplying by 1000 gives the milliseconds Calendar
            // expects; for example, 86400 becomes 86400000.
            calendar.setTimeInMillis(data.time * 1000L);
            dayForecastHolder.dayLabel.setText(dateFormat.format(calendar.getTime()));

            // Day values are rounded to the nearest int, for example 21.6 to 22 and -3.5 to -3,
            // since Math.round rounds halves up. The shared range is truncated toward zero
            // instead.
            int maxTemperature = Math.round(data.temperatureMax);
            int minTemperature = Math.round(data.temperatureMin);

            dayForecastHolder.tempRange.setRange(minTemperature, maxTemperature, (int) this.minTemperature, (int) this.maxTemperature);
            dayForecastHolder.iconView.setImageBitmap(WeatherWidgetRenderer.loadWeatherIcon(data.weatherCode, context));
            dayForecastHolder.cloudsView.setText(data.precipitationSum + "mm");
        } catch (Exception e) {
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class DailyHolder extends RecyclerView.ViewHolder {
        public TextView dayLabel;
        public TextView cloudsView;
        public ImageView iconView;
        public RangeSeekBar tempRange;

        public DailyHolder(View itemView) {
            super(itemView);
            dayLabel = itemView.findViewById(R.id.daily_week);
            iconView = itemView.findViewById(R.id.daily_weather_state);
            cloudsView = itemView.findViewById(R.id.daily_clouds_percent);
            tempRange = itemView.findViewById(R.id.daily_temp_min_max);
        }
    }
}
