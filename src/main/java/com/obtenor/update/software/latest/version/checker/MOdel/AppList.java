/*
 * Holds one installed app's name, version, package name and icon so that it can travel in an
 * Intent as a Parcelable. writeToParcel writes the three strings and then the icon drawn onto a
 * Bitmap. The Parcel constructor reads them back in that same order and wraps the Bitmap in a
 * BitmapDrawable, so a rebuilt instance never keeps the original drawable's type.
 */
package com.obtenor.update.software.latest.version.checker.MOdel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app as MainActivity hands it to Appdetails. The icon crosses a Parcel as a Bitmap.
 */
public class AppList implements Parcelable {
    /**
     * Set once in the constructor; the getters hand out these values as they are.
     */
    private final String name, version, packages;
    private final Drawable icon;

    public AppList(String name, String version, String packages, Drawable icon) {
        this.name = name;
        this.version = version;
        this.packages = packages;
        this.icon = icon;
    }

    /**
     * The reads must follow writeToParcel's order (name, version, packages, bitmap), or the fields
     * come back swapped.
     */
    protected AppList(Parcel in) {
        this(in.readString(), in.readString(), in.readString(),
                new BitmapDrawable(Resources.getSystem(), (Bitmap) in.readParcelable(Bitmap.class.getClassLoader())));
    }

    public static final Creator<AppList> CREATOR = new Creator<AppList>() {
        @Override
        public AppList createFromParcel(Parcel in) {
            return new AppList(in);
        }

        @Override
        public AppList[] newArray(int size) {
            return new AppList[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPackages() {
        return packages;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // 0 because the contents carry no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(packages);
        // getIntrinsicWidth and getIntrinsicHeight return -1 for a drawable with no size, and
        // createBitmap rejects sizes below 1, so -1 becomes a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        // This changes the held icon's own bounds. Without it a drawable with empty bounds would
        // draw nothing onto the canvas.
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        dest.writeParcelable(bitmap, flags);
    }
}
