/*
 * Plain holder for one catalog entry, filled through setters and read through getters, with no
 * logic of its own. Until a setter runs, each String field is null and each int field is 0.
 */
package com.example.soundify.Exit;

/**
 * One app of the catalog. sort is public because the catalog sort reads it directly.
 */
public class Exitmodel {
    private String title;
    private String free_tag;
    private String thumbnail;
    private String package_name;
    private String message;
    private int is_popup_app;
    /**
     * getSort and direct reads of sort see the same value, so a write through setSort or through
     * the field shows up in both.
     */
    public int sort;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFree_tag() {
        return free_tag;
    }

    public void setFree_tag(String free_tag) {
        this.free_tag = free_tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIs_popup_app() {
        return is_popup_app;
    }

    public void setIs_popup_app(int is_popup_app) {
        this.is_popup_app = is_popup_app;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
