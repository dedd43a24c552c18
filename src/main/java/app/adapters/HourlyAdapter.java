/*
 * Binds hourly forecasts into portrait weather cells, each showing a time label, a temperature and
 * an icon. Every bind sets the text colour from darkText and converts the forecast's time in
 * seconds to an hour of day with the shared calendar. It then asks WeatherWidgetRenderer for the
 * formatted temperature and for an icon chosen with that hour. The first cell shows the "now"
 * string in place of its hour.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.ios17.ioslauncher.R;

import app.weather.HourForecast;

import app.location.prompt.WeatherWidgetRenderer;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One row per HourForecast. The calendar is shared and reset on every bind.
 */
public final class HourlyAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * When true, both text views are painted white; when false, black. The constructor sets it to
     * true.
     */
    public boolean darkText;
    public ArrayList<HourForecast> items = new ArrayList<>();
    public long currentHour;
    public final LayoutInflater inflater;
    public Calendar calendar;

    public HourlyAdapter(Context context) {
        this.context = context;
        // Created once here and reused by every onCreateViewHolder call.
        this.inflater = LayoutInflater.from(context);
        this.darkText = true;
        this.calendar = Calendar.getInstance();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.weather_item_portrait, parent, false);
        return new HourlyHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HourlyHolder hourlyHolder = (HourlyHolder) holder;

        // Any exception during the bind is swallowed, and the cell keeps whatever was set before
        // the failure.
        try {
            hourlyHolder.timeLabel.setTextColor(darkText ? Color.WHITE : Color.BLACK);
            hourlyHolder.tempView.setTextColor(darkText ? Color.WHITE : Color.BLACK);

            HourForecast item = (HourForecast) items.get(position);
            calendar.setTimeInMillis(item.time * 1000L);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String s = WeatherWidgetRenderer.padTwoDigits(hour);
            // Position 0 is labelled with R.string.now whatever its hour. Later rows show
            // padTwoDigits of the hour of day, for example padTwoDigits(14) for a forecast at
            // 14:00.
            hourlyHolder.timeLabel.setText(position == 0 ? context.getString(R.string.now) : s);
            hourlyHolder.tempView.setText(WeatherWidgetRenderer.formatTemperature(context, item.temperature));
            // The hour of day goes to the renderer along with the weather code, so the icon choice
            // can depend on the time as well as the condition.
            hourlyHolder.iconView.setImageBitmap(
                    WeatherWidgetRenderer.loadWeatherIconForHour(context, item.weatherCode, calendar.get(Calendar.HOUR_OF_DAY))
            );
        } catch (Exception ignored) {

        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static final class HourlyHolder extends RecyclerView.ViewHolder {
        public TextView timeLabel;
        public ImageView iconView;
        public TextView tempView;

        public HourlyHolder(View itemView) {
            super(itemView);
            timeLabel = itemView.findViewById(R.id.date);
            iconView = itemView.findViewById(R.id.condition);
            tempView = itemView.findViewById(R.id.temp);
        }
    }
}
