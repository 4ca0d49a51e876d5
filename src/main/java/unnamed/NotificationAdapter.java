/*
 * Binds each AppItem of the wrapped list to a row layout, reusing recycled rows through a view
 * holder stored as the row's tag. A missing title or text is hidden rather than left blank, and a
 * missing icon falls back to the launcher image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.textcustom.TextIos;

import java.util.List;

/**
 * List adapter showing one notification per row with title, text and icon.
 */
public class NotificationAdapter extends ArrayAdapter<AppItem> {
    public NotificationAdapter(Context context, int resource, List<AppItem> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppItem appItem = getItem(position);
        if (appItem != null) {
            NotificationViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_notification, parent, false);
                holder = new NotificationViewHolder();
                holder.image = convertView.findViewById(R.id.im_item_noti);
                holder.contentText = convertView.findViewById(R.id.tv_item_content_noti);
                holder.titleText = convertView.findViewById(R.id.tv_item_title_noti);
                // The holder is kept as the tag, so a recycled row skips the findViewById lookups.
                convertView.setTag(holder);
            } else {
                holder = (NotificationViewHolder) convertView.getTag();
            }
            if (appItem.getTitle() != null) {
                holder.titleText.setText(appItem.getTitle());
                // Visibility is set in both branches because a recycled row may still carry
                // another item's state.
                holder.titleText.setVisibility(View.VISIBLE);
            } else {
                holder.titleText.setVisibility(View.GONE);
            }
            if (appItem.getText() != null) {
                holder.contentText.setText(appItem.getText());
                holder.contentText.setVisibility(View.VISIBLE);
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
            if (appItem.getIcon() != null) {
                // The icon is decoded from its bytes on every bind; bytes that don't decode give a
                // null bitmap, which leaves the image empty.
                Bitmap icon = BitmapFactory.decodeByteArray(appItem.getIcon(), 0, appItem.getIcon().length);
                holder.image.setImageBitmap(icon);
            } else {
                holder.image.setImageResource(R.mipmap.ic_launcher);
            }
        }
        return convertView;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; instances are only created
     * in getView.
     */
    class NotificationViewHolder {
        ImageView image;
        TextIos titleText;
        TextIos contentText;

        private NotificationViewHolder() {}
    }
}
