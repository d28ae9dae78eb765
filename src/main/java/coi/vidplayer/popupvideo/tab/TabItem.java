/*
 * Holds one tab's title and two icon resource ids and returns them through the getters that the
 * tab bar library's CustomTabEntity interface asks for.
 */
package coi.vidplayer.popupvideo.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of the main screen's tab bar.
 */
public class TabItem implements CustomTabEntity {
    public String title;
    /**
     * Drawable id shown while the tab is selected. unSelectedIcon is shown otherwise.
     */
    public int selectedIcon;
    public int unSelectedIcon;

    public TabItem(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
