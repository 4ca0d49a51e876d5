/*
 * Shows each string in the list as an image that ImageLoader loads into a fixed-size cell, reusing
 * recycled rows through a holder stored as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

import java.util.List;

public class WallpaperAdapter extends ArrayAdapter<String> {
    public WallpaperAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String link = getItem(position);
        WallpaperViewHolder holder;
        if (convertView == null) {
            holder = new WallpaperViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_wallpaper, parent, false);
            holder.image = convertView.findViewById(R.id.im_item_wallpaper);
            // three columns, each cell keeps a 755x1334 aspect ratio
            int size = getContext().getResources().getDisplayMetrics().widthPixels / 3;
            // E.g. a screen 1080 pixels wide gives a size of 360 and a height of 360 * 1334 / 755
            // = 636 after integer division.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size * 1334 / 755);
            // The size is applied only when the row is first inflated; recycled rows keep it.
            holder.image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (WallpaperViewHolder) convertView.getTag();
        }
        // A null item skips loading, so a recycled cell keeps its previous image.
        if (link != null) {
            ImageLoader.with(getContext()).load(link).into(holder.image);
        }
        return convertView;
    }

    class WallpaperViewHolder {
        ImageView image;

        private WallpaperViewHolder() {}
    }
}
