/*
 * Translates a UI Filter plus an optional Category into the filter query body. Selected entities
 * become lists of their ids, the date is formatted by DateUtil.formatUtcDay, and the group,
 * bookmark and type choices are copied when set. The source Filter and Category are also kept in
 * originalFilter and categoryObject, and the no-argument constructor leaves every field at its
 * default.
 */
package lanrevan.com.hot.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.Category;
import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.util.DateUtil;
import lanrevan.com.hot.util.FilterOptions;

public class FilterRequest {
    @SerializedName("type")
    public String type;

    @SerializedName("date")
    public String date;

    @SerializedName("gear")
    public List<Integer> gear;

    @SerializedName("difficulty")
    public List<Integer> difficulty;

    @SerializedName("ambassador")
    public List<Integer> ambassador;

    @SerializedName("group")
    public String group;

    @SerializedName("category")
    public Integer categoryId;

    @SerializedName("exclusive")
    public boolean exclusive;

    @SerializedName("bookmarked")
    public Boolean bookmarked;

    public Filter originalFilter;
    public Category categoryObject;

    public FilterRequest() {

    }

    public FilterRequest(Filter filter, Category categoryObject, boolean exclusive) {
        this.originalFilter = filter;
        this.categoryObject = categoryObject;
        // Without a category, categoryId stays null.
        categoryId = categoryObject == null ? null : categoryObject.id;
        this.exclusive = exclusive;

        if (filter != null) {
            if (filter.date != null) {
                date = DateUtil.formatUtcDay(filter.date);
            }

            // A null or empty selection leaves the id list null rather than empty; otherwise each
            // entity adds its id in iteration order, duplicates kept.
            if (filter.ambassadors != null && filter.ambassadors.size() > 0) {
                ambassador = new LinkedList<>();
                for (BasicEntity ambassador : filter.ambassadors) {
                    this.ambassador.add(ambassador.id);
                }
            }

            if (filter.equipments != null && filter.equipments.size() > 0) {
                gear = new LinkedList<>();
                for (BasicEntity equipment : filter.equipments) {
                    gear.add(equipment.id);
                }
            }

            if (filter.difficulties != null && filter.difficulties.size() > 0) {
                difficulty = new LinkedList<>();
                for (BasicEntity difficulty : filter.difficulties) {
                    this.difficulty.add(difficulty.id);
                }
            }

            // Group is set only when the chosen option's id differs from that of the first entry
            // in FilterOptions.getFilterOptions(), and then as the lowercased name, so "ABC" goes
            // out as "abc".
            if (filter.groupOrSingular != null && filter.groupOrSingular.id != FilterOptions.getFilterOptions().get(0).id) {
                group = filter.groupOrSingular.name.toLowerCase();
            }

            // Copied as-is, so a null bookMark leaves bookmarked null.
            bookmarked = filter.bookMark;

            if (filter.filterType != null) {
                type = filter.filterType.id;
            }
        }
    }
}
