/*
 * Talent entry holding a name, a photo value and an intro text. All three are plain strings kept
 * exactly as the reply supplies them, with no parsing or validation.
 */
package com.belvaza.rest.entities.index;

/**
 * 优秀校友
 */
public class TalentInfo {

    private String name;
    private String photo;
    private String intro;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
