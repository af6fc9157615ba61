/*
 * Holds one tab's title plus two int image values, one for the active state and one for the
 * inactive state, exposed both as public fields and through matching getters and setters.
 */
package com.dalrorel.mktapp.model.tab;

public class TabModel {
    public String title;
    public int activeImage;
    public int unactiveImage;

    /**
     * Stores the three values as given, with no null or range checks.
     */
    public TabModel(String title, int activeImage, int unactiveImage) {
        this.title = title;
        this.activeImage = activeImage;
        this.unactiveImage = unactiveImage;
    }


    public int getActiveImage() {
        return activeImage;
    }

    public String getTitle() {
        return title;
    }

    public int getUnactiveImage() {
        return unactiveImage;
    }

    public void setActiveImage(int activeImage) {
        this.activeImage = activeImage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnactiveImage(int unactiveImage) {
        this.unactiveImage = unactiveImage;
    }
}
