package com.britedor;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britedor.custom.BadgeIconView;
import com.britedor.custom.BadgeView;

import java.util.List;

/**
 * Formats a navigation drawer item into view.
 */
public class NavigationDrawerItemAdapter extends ArrayAdapter <NavigationDrawerItem> {
    /**
     * Context reference.
     */
    private final Context mContext;

    /**
     * List reference.
     */
    private final List <NavigationDrawerItem> mItems;



   /**
    * Contructor.
    *
    * @param context Context reference.
    * @param resourceId Layout resource ID.
    * @param items List to initialize.
    */
   public NavigationDrawerItemAdapter(Context context, int resourceId, List <NavigationDrawerItem> items) {
      // getItem(position) reads from this list, so positions passed to getView index into items.
      super(context, resourceId, items);

      // Save fields
      this.mContext = context;
      this.mItems = items;
   }


   /**
    * Rows are recycled, so convertView may still show another item. Every visible property below
    * is set on each call, not only when the row is created. The holder is kept in the view tag, so
    * findViewById runs only for newly inflated rows.
    */
   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      NavigationDrawerItem                   navigationDrawerItem;
      NavigationDrawerItemViewHolder viewHolder;

      // Get the data item
      navigationDrawerItem = getItem(position);

      // If there is no view for this data yet, create one
      if (convertView == null) {
         // Create the view
         convertView = LayoutInflater.from(mContext).inflate(R.layout.navigation_drawer_item, parent, false);

         // Create view holder
         viewHolder = new NavigationDrawerItemViewHolder();

         // Save displayed elements of this view to view holder
         viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
         viewHolder.title = (TextView) convertView.findViewById(R.id.title);
         // The layout must declare these IDs with these view types, or the casts fail when a row
         // is inflated.
         viewHolder.counter = (BadgeView) convertView.findViewById(R.id.counter);
         viewHolder.badgeIcon = (BadgeIconView) convertView.findViewById(R.id.badge_icon);

         // Save the view holder as tag to the view
         convertView.setTag(viewHolder);
      } else {
         // Retrieve existing view holder
         viewHolder = (NavigationDrawerItemViewHolder) convertView.getTag();
      }

      // Set the data
      viewHolder.title.setText(navigationDrawerItem.getTitleResId());
      // Icon mode and the numeric counter exclude each other. A count of 3 shows as 3 in text
      // mode; in icon mode the counter is set to 0 and the badge icon is lit instead.
      viewHolder.counter.setCounterValue(((!navigationDrawerItem.isIconMode()) ?  navigationDrawerItem.getCounterValue() : 0));
      // Lit only in icon mode with a positive count; a count of 0 or less leaves the badge off.
      viewHolder.badgeIcon.setBadgeActivated(((navigationDrawerItem.isIconMode()) && (navigationDrawerItem.getCounterValue() > 0)));

      // Change backgroun depending on whether the item is selected or not
      convertView.setBackgroundColor(((navigationDrawerItem.isChecked()) ? navigationDrawerItem.getSelectedBackgroundColor() : navigationDrawerItem.getBackgroundColor()));

      // Change text color depending on the items status
      viewHolder.title.setTextColor(((navigationDrawerItem.isChecked()) ? navigationDrawerItem.getSelectedTextColor() : navigationDrawerItem.getTextColor()));

      // Retrieve icon
      Drawable icon = getContext().getResources().getDrawable(navigationDrawerItem.getIconResId());

      // Only manipulate the colors if we have a valid icon, in order to avoid crashes
      if (icon != null) {
         // Colorize the icon
         Drawable coloredIcon = icon.mutate();

         // Change color depending on the items status
         coloredIcon.setColorFilter(((navigationDrawerItem.isChecked()) ? navigationDrawerItem.getSelectedTextColor() : navigationDrawerItem.getTextColor()), PorterDuff.Mode.SRC_IN);

         // Set icon
         viewHolder.icon.setImageDrawable(coloredIcon);
      }

      // Return the list item view along with its data
      return convertView;
   }


   /**
    * Represents a navigation drawer item's view holder.
    */
   public static class NavigationDrawerItemViewHolder {
      /* Displayed elements */
      public ImageView     icon;
      /**
       * Filled once when a row is inflated and reused for every later item bound to that row.
       */
      public TextView      title;
      public BadgeView     counter;
      public BadgeIconView badgeIcon;
   }
}
