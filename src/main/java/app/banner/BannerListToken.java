/*
 * Carries the ArrayList<Banner> type for Gson's list parsing.
 */
package app.banner;

import java.util.ArrayList;

import app.bannerdata.Banner;

class BannerListToken extends com.google.gson.reflect.TypeToken<ArrayList<Banner>> {
    public BannerListToken() {}
}
