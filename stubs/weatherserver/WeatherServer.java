package weatherserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the Open-Meteo forecast service (GET /v1/forecast) that
 * app.location.prompt.WeatherService calls, on 127.0.0.1. It computes its answer from the
 * request: the place (latitude, longitude), the days (start_date or today in the time zone, and
 * forecast_days, 7 by default) and the time zone (an IANA id, or "auto": the longitude's solar
 * zone). Sunrise and sunset come from the solar position; temperature follows latitude, season
 * and the sun's hour; clouds, rain, wind and pressure vary by place and day through a hash of
 * both; humidity, dew point, feels-like, UV, visibility and the WMO codes are derived from those.
 * Only the hourly and daily variables named in the request are sent, times as unix seconds.
 * Run: java -cp target/classes:GSON_JAR weatherserver.WeatherServer [port] (8080 by default).
 */
public final class WeatherServer implements HttpHandler {
    public static final String[] HOURLY = {"temperature_2m", "relativehumidity_2m", "dewpoint_2m",
            "apparent_temperature", "weathercode", "pressure_msl", "visibility", "cloudcover", "cloudcover_low",
            "cloudcover_mid", "cloudcover_high", "windspeed_10m", "windspeed_80m", "windspeed_120m", "windspeed_180m",
            "winddirection_10m", "winddirection_80m", "winddirection_120m", "winddirection_180m", "precipitation"};
    public static final String[] DAILY = {"weathercode", "temperature_2m_max", "temperature_2m_min",
            "apparent_temperature_max", "apparent_temperature_min", "sunrise", "sunset", "uv_index_max",
            "uv_index_clear_sky_max", "precipitation_sum", "precipitation_hours", "windspeed_10m_max",
            "windgusts_10m_max", "winddirection_10m_dominant"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("Weather server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Port 0 picks a free one: read it from getAddress().getPort(). Stop with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v1/forecast", new WeatherServer());
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            // Every answer is computed from formulas over place and time, not from forecast data,
            // so the same place and hour always give the same values, while Open-Meteo serves
            // model output that changes between runs.
            body = forecast(query(exchange.getRequestURI().getRawQuery()), Instant.now());
        } catch (IllegalArgumentException e) {
            status = 400;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", true);
            error.put("reason", e.getMessage());
            body = error;
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    public static double number(Map<String, String> params, String name, double limit) {
        try {
            double value = Double.parseDouble(params.get(name));
            if (Math.abs(value) <= limit) return value;
        } catch (RuntimeException ignored) {
        }
        throw new IllegalArgumentException("Parameter '" + name + "' must be a number within +-" + (int) limit);
    }

    public static List<String> names(Map<String, String> params, String name, String[] known) {
        List<String> list = new ArrayList<>();
        String value = params.get(name);
        if (value == null || value.isEmpty()) return list;
        for (String item : value.split(",")) {
            if (!java.util.Arrays.asList(known).contains(item)) {
                throw new IllegalArgumentException("Cannot initialize " + name + " variable from '" + item + "'");
            }
            list.add(item);
        }
        return list;
    }

    /** The whole answer for one request at the instant now. */
    public static Map<String, Object> forecast(Map<String, String> params, Instant now) {
        double lat = number(params, "latitude", 90);
        double lon = number(params, "longitude", 180);
        String tz = params.getOrDefault("timezone", "GMT");
        ZoneId zone;
        try {
            // With "auto", the zone is a fixed offset of round(longitude / 15) hours, with no
            // daylight saving: longitude 13.4 gives GMT+01:00 all year. Open-Meteo instead looks
            // up the IANA zone of the coordinates.
            zone = "auto".equalsIgnoreCase(tz)
                    ? ZoneId.ofOffset("GMT", ZoneOffset.ofHours((int) Math.round(lon / 15.0))) : ZoneId.of(tz);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid timezone '" + tz + "'");
        }
        // Only the parameters read here have any effect, so options Open-Meteo accepts, such as
        // past_days, timeformat or the unit choices, are ignored and the output format never
        // changes.
        int days = (int) (params.containsKey("forecast_days") ? number(params, "forecast_days", 16) : 7);
        LocalDate start;
        try {
            start = params.containsKey("start_date") ? LocalDate.parse(params.get("start_date")) : LocalDate.now(zone);
            if (params.containsKey("end_date")) {
                days = (int) (LocalDate.parse(params.get("end_date")).toEpochDay() - start.toEpochDay()) + 1;
            }
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid date");
        }
        if (days < 1 || days > 16) throw new IllegalArgumentException("Forecast days must be 1 to 16");
        List<String> hourlyNames = names(params, "hourly", HOURLY);
        List<String> dailyNames = names(params, "daily", DAILY);

        Map<String, Object> answer = new LinkedHashMap<>();
        // Open-Meteo answers with the coordinates of the grid cell it used, whereas the requested
        // values are returned here as given.
        answer.put("latitude", lat);
        answer.put("longitude", lon);
        // This is always 0, whereas Open-Meteo reports the terrain elevation of the place.
        answer.put("elevation", 0);
        answer.put("utc_offset_seconds", zone.getRules().getOffset(now).getTotalSeconds());
        // Unlike Open-Meteo, this answer carries no generationtime_ms, timezone_abbreviation,
        // hourly_units or daily_units.
        answer.put("timezone", zone.getId());

        if ("true".equals(params.get("current_weather"))) {
            Sample s = new Sample(lat, lon, now.getEpochSecond() / 3600 * 3600);
            Map<String, Object> current = new LinkedHashMap<>();
            current.put("time", s.time);
            current.put("temperature", round1(s.temperature));
            current.put("windspeed", round1(s.wind10));
            current.put("winddirection", (int) Math.round(s.windDirection));
            current.put("weathercode", s.code);
            answer.put("current_weather", current);
        }

        Map<String, List<Object>> hourly = new LinkedHashMap<>();
        Map<String, List<Object>> daily = new LinkedHashMap<>();
        hourly.put("time", new ArrayList<>());
        daily.put("time", new ArrayList<>());
        for (String name : hourlyNames) hourly.put(name, new ArrayList<>());
        for (String name : dailyNames) daily.put(name, new ArrayList<>());
        for (int d = 0; d < days; d++) {
            LocalDate date = start.plusDays(d);
            long midnight = date.atStartOfDay(zone).toEpochSecond();
            long nextMidnight = date.plusDays(1).atStartOfDay(zone).toEpochSecond();
            Day day = new Day(lat, lon, date);
            for (long t = midnight; t < nextMidnight; t += 3600) {
                Sample s = new Sample(lat, lon, t);
                day.add(s);
                // Times are always unix seconds, whereas Open-Meteo sends ISO 8601 local times
                // unless timeformat=unixtime is requested.
                hourly.get("time").add(t);
                for (String name : hourlyNames) hourly.get(name).add(s.value(name));
            }
            daily.get("time").add(midnight);
            for (String name : dailyNames) daily.get(name).add(day.value(name));
        }
        if (!hourlyNames.isEmpty()) answer.put("hourly", hourly);
        if (!dailyNames.isEmpty()) answer.put("daily", daily);
        return answer;
    }

    public static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    /** 0..1 from a place (to 0.1 degree), a day and a channel; the same inputs give the same value. */
    public static double hash(double lat, double lon, long day, int channel) {
        long x = Math.round(lat * 10) * 0x9E3779B97F4A7C15L ^ Math.round(lon * 10) * 0xC2B2AE3D27D4EB4FL
                ^ day * 0x165667B19E3779F9L ^ channel * 0x27D4EB2F165667C5L;
        x ^= x >>> 33;
        x *= 0xFF51AFD7ED558CCDL;
        x ^= x >>> 33;
        x *= 0xC4CEB9FE1A85EC53L;
        x ^= x >>> 33;
        return (x >>> 11) / (double) (1L << 53);
    }

    /** A day value of a channel, blended into the next day's over the hours (no jumps at midnight). */
    public static double smooth(double lat, double lon, double dayNumber, int channel) {
        long d = (long) Math.floor(dayNumber);
        double f = dayNumber - d;
        f = f * f * (3 - 2 * f);
        return hash(lat, lon, d, channel) * (1 - f) + hash(lat, lon, d + 1, channel) * f;
    }

    /** Solar position (sunrise equation) for the day whose local solar noon is near this date. */
    public static final class Sun {
        public final double declination, transit, halfDay;

        public Sun(double lon, double lat, long epochDay) {
            double jStar = epochDay - 10957 - lon / 360.0;
            double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
            double c = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
            double lambda = Math.toRadians((Math.toDegrees(m) + c + 180 + 102.9372) % 360);
            transit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
            declination = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.4397)));
            double phi = Math.toRadians(lat);
            double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(declination))
                    / (Math.cos(phi) * Math.cos(declination));
            // Polar night: no day at all; midnight sun: the whole day.
            halfDay = cosW >= 1 ? 0 : cosW <= -1 ? 0.5 : Math.acos(cosW) / (2 * Math.PI);
        }

        public static long unix(double julian) {
            return Math.round((julian - 2440587.5) * 86400);
        }

        /** Sine of the sun's elevation at a unix time. */
        public double sinElevation(double lat, long unix) {
            double hourAngle = 2 * Math.PI * ((unix / 86400.0 + 2440587.5) - transit);
            double phi = Math.toRadians(lat);
            return Math.sin(phi) * Math.sin(declination) + Math.cos(phi) * Math.cos(declination) * Math.cos(hourAngle);
        }
    }

    /** Every hourly variable at one instant. */
    public static final class Sample {
        public final long time;
        public final double temperature, humidity, dewPoint, apparent, pressure, visibility, cloud, precipitation;
        public final double wind10, windDirection, uvClear, uv;
        public final int code;

        public Sample(double lat, double lon, long time) {
            this.time = time;
            double dayNumber = time / 86400.0 + lon / 360.0;
            long epochDay = (long) Math.floor(dayNumber);
            double solarHour = (dayNumber - epochDay) * 24;
            Sun sun = new Sun(lon, lat, epochDay);
            double sinElevation = sun.sinElevation(lat, time);

            cloud = Math.min(100, Math.max(0, 110 * smooth(lat, lon, dayNumber, 1) - 5
                    + 15 * Math.sin(2 * Math.PI * (solarHour - 10) / 24)));
            double rainy = smooth(lat, lon, dayNumber, 2);
            precipitation = cloud > 75 && rainy > 0.35 ? round1((cloud - 75) / 25 * 3 * rainy) : 0;

            // Yearly mean by latitude, the season (opposite in the south), a few degrees of day to
            // day change, and the day's swing peaking mid-afternoon, smaller under clouds.
            int dayOfYear = LocalDate.ofEpochDay(epochDay).getDayOfYear();
            double season = Math.cos(2 * Math.PI * (dayOfYear - 200) / 365.25) * (lat >= 0 ? 1 : -1);
            double swing = 3 + 4 * (1 - cloud / 100);
            temperature = 28 - 0.0075 * lat * lat + 0.3 * Math.abs(lat) * season
                    + 6 * (smooth(lat, lon, dayNumber, 3) - 0.5)
                    + swing * Math.sin(2 * Math.PI * (solarHour - 9) / 24);

            humidity = Math.min(100, Math.max(15, 48 + 0.35 * cloud + 14 * Math.cos(2 * Math.PI * (solarHour - 4) / 24)
                    + (precipitation > 0 ? 15 : 0)));
            double gamma = Math.log(humidity / 100) + 17.62 * temperature / (243.12 + temperature);
            dewPoint = 243.12 * gamma / (17.62 - gamma);

            wind10 = (4 + 30 * smooth(lat, lon, dayNumber, 4)) * (0.75 + 0.25 * Math.sin(2 * Math.PI * (solarHour - 8) / 24));
            windDirection = ((360 * smooth(lat, lon, dayNumber, 5) + 20 * Math.sin(2 * Math.PI * solarHour / 24)) % 360 + 360) % 360;
            // Steadman's apparent temperature, wind in m/s.
            double vapour = humidity / 100 * 6.105 * Math.exp(17.27 * temperature / (237.7 + temperature));
            apparent = temperature + 0.33 * vapour - 0.7 * wind10 / 3.6 - 4;
            pressure = 1013 + 24 * (smooth(lat, lon, dayNumber, 6) - 0.5) - 0.05 * cloud
                    + Math.cos(4 * Math.PI * (solarHour - 10) / 24);

            uvClear = sinElevation > 0 ? 12.5 * Math.pow(sinElevation, 2.4) : 0;
            uv = uvClear * (1 - 0.75 * cloud / 100);
            boolean fog = precipitation == 0 && humidity >= 97 && wind10 < 10;
            visibility = fog ? 400 : precipitation > 0 ? 24140 / (1 + 4 * precipitation) : 24140 - 80 * Math.max(0, humidity - 70);

            if (precipitation > 0) {
                if (temperature <= 0) code = precipitation < 0.5 ? 71 : precipitation < 2 ? 73 : 75;
                else if (precipitation >= 2 && temperature > 18) code = 95;
                else code = precipitation < 0.2 ? 51 : precipitation < 0.5 ? 53 : precipitation < 1 ? 61 : precipitation < 2 ? 63 : 65;
            } else if (fog) {
                code = 45;
            } else {
                code = cloud < 20 ? 0 : cloud < 45 ? 1 : cloud < 75 ? 2 : 3;
            }
        }

        public Object value(String name) {
            switch (name) {
                case "temperature_2m": return round1(temperature);
                case "relativehumidity_2m": return (int) Math.round(humidity);
                case "dewpoint_2m": return round1(dewPoint);
                case "apparent_temperature": return round1(apparent);
                case "weathercode": return code;
                case "pressure_msl": return round1(pressure);
                case "visibility": return (double) Math.round(visibility);
                case "cloudcover": return (int) Math.round(cloud);
                case "cloudcover_low": return (int) Math.round(cloud * 0.7);
                case "cloudcover_mid": return (int) Math.round(cloud * 0.5);
                case "cloudcover_high": return (int) Math.round(Math.min(100, cloud * 1.1));
                case "windspeed_10m": return round1(wind10);
                case "precipitation": return precipitation;
                default:
                    if (name.startsWith("windspeed_")) {
                        // Power law of the wind over height.
                        return round1(wind10 * Math.pow(Integer.parseInt(name.substring(10, name.length() - 1)) / 10.0, 0.143));
                    }
                    // winddirection_80m/120m/180m veer with height.
                    int height = Integer.parseInt(name.substring(14, name.length() - 1));
                    return (int) Math.round((windDirection + height / 9.0) % 360);
            }
        }
    }

    /** The daily variables, from the day's hourly samples and the sun. */
    public static final class Day {
        public final long sunrise, sunset;
        public double max = -1e9, min = 1e9, apparentMax = -1e9, apparentMin = 1e9, uvMax, uvClearMax;
        public double precipitation, wind, windX, windY;
        public int hours, code;

        public Day(double lat, double lon, LocalDate date) {
            Sun sun = new Sun(lon, lat, date.toEpochDay());
            sunrise = Sun.unix(sun.transit - sun.halfDay);
            sunset = Sun.unix(sun.transit + sun.halfDay);
        }

        public void add(Sample s) {
            max = Math.max(max, s.temperature);
            min = Math.min(min, s.temperature);
            apparentMax = Math.max(apparentMax, s.apparent);
            apparentMin = Math.min(apparentMin, s.apparent);
            uvMax = Math.max(uvMax, s.uv);
            uvClearMax = Math.max(uvClearMax, s.uvClear);
            precipitation += s.precipitation;
            if (s.precipitation > 0) hours++;
            wind = Math.max(wind, s.wind10);
            windX += s.wind10 * Math.sin(Math.toRadians(s.windDirection));
            windY += s.wind10 * Math.cos(Math.toRadians(s.windDirection));
            // The day's code is its most severe hour's.
            code = Math.max(code, s.code);
        }

        public Object value(String name) {
            switch (name) {
                case "weathercode": return code;
                case "temperature_2m_max": return round1(max);
                case "temperature_2m_min": return round1(min);
                case "apparent_temperature_max": return round1(apparentMax);
                case "apparent_temperature_min": return round1(apparentMin);
                case "sunrise": return sunrise;
                case "sunset": return sunset;
                case "uv_index_max": return Math.round(uvMax * 100) / 100.0;
                case "uv_index_clear_sky_max": return Math.round(uvClearMax * 100) / 100.0;
                case "precipitation_sum": return round1(precipitation);
                case "precipitation_hours": return (double) hours;
                case "windspeed_10m_max": return round1(wind);
                // Open-Meteo models gusts, whereas here they are always 1.6 times the day's
                // highest hourly 10 m wind.
                case "windgusts_10m_max": return round1(wind * 1.6);
                default: return (int) Math.round((Math.toDegrees(Math.atan2(windX, windY)) + 360) % 360);
            }
        }
    }
}
