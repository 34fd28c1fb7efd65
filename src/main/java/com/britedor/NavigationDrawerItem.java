/*
 * Holds the display data for one navigation drawer entry. It stores an identifier, icon and title
 * resource ids, normal and selected text and background colors, a counter, a checked flag and an
 * icon-mode flag. The constructor reads all four colors from the app's color resources, so every
 * item starts with the same palette. Setters can then change the colors, resource ids, counter and
 * checked state, while the identifier and icon mode keep their constructed values.
 */
package com.britedor;

import android.content.Context;

/**
 * Represents an item in the navigation drawer.
 */
public class NavigationDrawerItem
{

    //
    // Constants
    //

    /**
     * Identifier for navigation drawer item profile.
     */
    public static final int ITEM_PROFILE = 0;

    /**
     * Identifier for navigation drawer item brands.
     */
    public static final int ITEM_BRANDS = 0;

    /**
     * Identifier for navigation drawer item settings.
     */
    public static final int ITEM_SETTINGS = 1;

    /**
     * Identifier for navigation drawer item wallet.
     */
    public static final int ITEM_WALLET = 2;

    //
    // Members
    //

    private int backgroundColor;

    /**
     * Colors are resolved color ints, not resource ids, since the constructor stores the result of
     * getColor.
     */
    private int selectedBackgroundColor;

    private int textColor;

    private int selectedTextColor;

    private int titleResId;

    private int iconResId;

    /**
     * Identifier given at construction. There is no setter, so it never changes for this object.
     */
    private int item;

    /**
     * Stored exactly as given, with no range check; any int is accepted.
     */
    private int counterValue;

    /**
     * Checked state, false until setChecked is called.
     */
    private boolean checked;

    /**
     * Fixed at construction like item, and exposed only through a getter.
     */
    private boolean iconMode;

    //
    // Methods
    //

    public int getItem()
    {
        return item;
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public int getIconResId()
    {
        return iconResId;
    }

    public void setIconResId(int iconResId)
    {
        this.iconResId = iconResId;
    }

    public int getTitleResId()
    {
        return titleResId;
    }

    public void setTitleResId(int titleResId)
    {
        this.titleResId = titleResId;
    }

    public int getSelectedTextColor()
    {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor)
    {
        this.selectedTextColor = selectedTextColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public int getSelectedBackgroundColor()
    {
        return selectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor)
    {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public int getCounterValue()
    {
        return counterValue;
    }

    public void setCounterValue(int counterValue)
    {
        this.counterValue = counterValue;
    }

    public boolean isIconMode()
    {
        return iconMode;
    }

    /**
     * Creates a new instance of the navigation drawer item.
     * 
     * @param iconResId
     *            The icon resource identifier.
     * @param titleResId
     *            The title resource identifier.
     */
    public NavigationDrawerItem(Context context, int item, int iconResId, int titleResId,
            boolean iconMode)
    {
        super();
        this.item = item;
        this.iconResId = iconResId;
        this.titleResId = titleResId;
        // getColor needs the Context's resources, which is why the constructor takes a Context
        // even though the item never stores one.
        selectedTextColor = context.getResources().getColor(R.color.navigation_drawer_selected_text);
        textColor = context.getResources().getColor(R.color.navigation_drawer_text);
        selectedBackgroundColor = context.getResources().getColor(
                R.color.navigation_drawer_selected_background);
        backgroundColor = context.getResources().getColor(R.color.navigation_drawer_background);
        this.iconMode = iconMode;
    }

}
