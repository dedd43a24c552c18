/*
 * Plain mutable holder with public fields and no checks. Any field may be null, and setBannerItem
 * tests only imageUrl.
 */
package app.bannerdata;

/**
 * One cross-promotion entry of the remote config's "cross_data" JSON list: the promoted app's
 * package (id), its name, an image and the link that installs it.
 */
public final class Banner {
    public String id;
    public String name;
    public String imageUrl;
    public String url;
}
