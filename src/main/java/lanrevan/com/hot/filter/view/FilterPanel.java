/*
 * Builds a vertical list of selectable filter rows and keeps the picks in one Filter object that
 * every row listener writes to directly. The constructor seeds that object from the cache and
 * copies its lists; setItems then lays out the sections and may be called again, since the
 * selection lives in the filter, not in the rows. getFilter hands out that same live object, so a
 * caller holding it sees later taps.
 */
package lanrevan.com.hot.filter.view;

import android.content.Context;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.Filter;
import lanrevan.com.hot.model.FilterType;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.FilterCache;
import lanrevan.com.hot.util.FilterOptions;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.widget.EntityItemView;
import lanrevan.com.hot.widget.TextLabelView;

/**
 * The filter sections picked by the flags: calendar, equipment, and the other sections
 * (ambassadors, difficulty, type, group or solo, bookmarks). The selection starts from the filter
 * cached under the storage key, and getFilter returns the current selection.
 */
public class FilterPanel extends LinearLayout {

    private final boolean includeCalendar;
    private final boolean includeGears;
    private final boolean otherFilter;
    private final Filter filter;

    public FilterPanel(Context context, boolean includeCalendar, boolean includeGears, boolean otherFilter, String storageKey) {
        super(context);
        setOrientation(VERTICAL);
        this.includeCalendar = includeCalendar;
        this.includeGears = includeGears;
        this.otherFilter = otherFilter;

        filter = new Filter();
        // The cached object's references are copied first; the three lists are then replaced by
        // new copies below, so add and remove in the sections never touch the cached filter's own
        // lists.
        Filter cached = FilterCache.getFilter(storageKey);
        if (cached != null) {
            filter.ambassadors = cached.ambassadors;
            filter.equipments = cached.equipments;
            filter.difficulties = cached.difficulties;
            filter.filterType = cached.filterType;
            filter.bookMark = cached.bookMark;
            filter.date = cached.date;
            filter.groupOrSingular = cached.groupOrSingular;
        }
        // Null lists become empty ones because addMultiSection calls contains, add and remove on
        // them with no null check.
        filter.ambassadors = filter.ambassadors == null ? new LinkedList<>() : new LinkedList<>(filter.ambassadors);
        filter.equipments = filter.equipments == null ? new LinkedList<>() : new LinkedList<>(filter.equipments);
        filter.difficulties = filter.difficulties == null ? new LinkedList<>() : new LinkedList<>(filter.difficulties);
    }

    public Filter getFilter() {
        return filter;
    }

    /**
     * Builds the sections from the server's options; a section whose options are missing is left
     * out.
     */
    public void setItems(lanrevan.com.hot.widget.FilterOptions options) {
        // The options type is written out in full since the imported FilterOptions is a different
        // class, the one addGroupSection reads. Clearing first lets a repeat call rebuild without
        // stacking duplicate sections.
        removeAllViews();
        if (includeCalendar) {
            addCalendarSection();
        }
        if (includeGears && options.gears != null) {
            addMultiSection(StringProvider.getFilterEquipmentString(), options.gears, filter.equipments);
        }
        if (otherFilter) {
            if (options.ambassadors != null) {
                addMultiSection(StringProvider.getFilterAmbassadorString(), options.ambassadors, filter.ambassadors);
            }
            if (options.levels != null) {
                addMultiSection(StringProvider.getFilterDifficultyString(), options.levels, filter.difficulties);
            }
            if (options.types != null) {
                addTypeSection(options.types);
            }
            // Group and bookmark rows need no server options, so they appear whenever otherFilter
            // is set.
            addGroupSection();
            addBookmarkSection();
        }
    }

    private TextLabelView addTitle(String title) {
        TextLabelView titleView = new TextLabelView(getContext());
        titleView.setText(title);
        titleView.setBold(true);
        // The colour is chosen once, when the title is built; a later dark mode change shows only
        // after setItems runs again.
        titleView.setTextColor(Utils.isDarkMode(getContext()) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor());
        titleView.setPadding(SizeProvider.getHalfGeneralPadding());
        addView(titleView, ParamsProvider.Linear.getDefaultParams());
        return titleView;
    }

    private EntityItemView addRow(BasicEntity entity, boolean selected) {
        EntityItemView row = new EntityItemView(getContext());
        row.set(entity);
        row.applySelection(selected);
        row.setPadding(SizeProvider.getHalfGeneralPadding(), SizeProvider.getHalfGeneralPadding(), SizeProvider.getHalfGeneralPadding(), SizeProvider.getHalfGeneralPadding());
        addView(row, ParamsProvider.Linear.getDefaultParams());
        return row;
    }

    private void addCalendarSection() {
        addTitle(StringProvider.getFilterCalendarString());
        CalendarView calendarView = new CalendarView(getContext());
        // With no stored date the calendar shows its own initial day, yet filter.date stays null
        // until the user picks one.
        if (filter.date != null) {
            calendarView.setDate(filter.date.getTime());
        }
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            // clear() wipes the time fields getInstance filled in, so the result is midnight local
            // time; CalendarView's month is zero-based like Calendar's, so picking 5 March passes
            // 2 and needs no adjustment.
            calendar.clear();
            calendar.set(year, month, dayOfMonth);
            filter.date = calendar.getTime();
        });
        addView(calendarView, ParamsProvider.Linear.getDefaultParams());
    }

    /**
     * Each tap adds the entity to the selection or takes it out.
     */
    private void addMultiSection(String title, List<BasicEntity> options, List<BasicEntity> selection) {
        addTitle(title);
        for (BasicEntity entity : options) {
            // Selection relies on BasicEntity equality, and the list passed in is the filter's
            // own, so taps change the filter directly. If options repeats an entity, a tap adds or
            // removes one copy and refreshes only the tapped row.
            EntityItemView row = addRow(entity, selection.contains(entity));
            row.setOnClickListener((View v) -> {
                if (selection.contains(entity)) {
                    selection.remove(entity);
                } else {
                    selection.add(entity);
                }
                row.applySelection(selection.contains(entity));
            });
        }
    }

    /**
     * One type at most; tapping the selected type clears it.
     */
    private void addTypeSection(List<FilterType> types) {
        List<EntityItemView> rows = new LinkedList<>();
        for (FilterType type : types) {
            // The entity exists only for display; the selection is kept as the FilterType itself.
            BasicEntity entity = new BasicEntity(null, type.name);
            EntityItemView row = addRow(entity, type.equals(filter.filterType));
            rows.add(row);
            row.setOnClickListener((View v) -> {
                filter.filterType = type.equals(filter.filterType) ? null : type;
                // Rows were added in the same order as types, so index i pairs each row with its
                // type: with [A, B, C] and A selected, tapping B marks only B, and tapping B again
                // clears the type and unmarks every row.
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).applySelection(types.get(i).equals(filter.filterType));
                }
            });
        }
    }

    /**
     * Exactly one of the group options; the first one means no group filter.
     */
    private void addGroupSection() {
        List<BasicEntity> options = FilterOptions.getFilterOptions();
        if (filter.groupOrSingular == null) {
            // Defaulting here fills in groupOrSingular even if the user never taps a row; an empty
            // options list would make get(0) throw IndexOutOfBoundsException.
            filter.groupOrSingular = options.get(0);
        }
        List<EntityItemView> rows = new LinkedList<>();
        for (BasicEntity option : options) {
            EntityItemView row = addRow(option, option.equals(filter.groupOrSingular));
            rows.add(row);
            row.setOnClickListener((View v) -> {
                // Unlike the type section, tapping the selected option keeps it selected rather
                // than clearing it.
                filter.groupOrSingular = option;
                for (int i = 0; i < rows.size(); i++) {
                    rows.get(i).applySelection(options.get(i).equals(option));
                }
            });
        }
    }

    private void addBookmarkSection() {
        BasicEntity entity = new BasicEntity(null, StringProvider.getFilterBookMarkString());
        entity.resourceIcon = IconDataProvider.getFilterBookMarkIconData().iconName;
        EntityItemView row = addRow(entity, filter.bookMark);
        row.setOnClickListener((View v) -> {
            filter.bookMark = !filter.bookMark;
            row.applySelection(filter.bookMark);
        });
    }
}
