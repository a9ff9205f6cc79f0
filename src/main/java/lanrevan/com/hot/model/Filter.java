/*
 * Holds the user's current filter selections, and isEmpty reports whether any of them would narrow
 * results. isEmpty reads the shared FilterOptions list and treats its first entry as the default
 * group option.
 */
package lanrevan.com.hot.model;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import lanrevan.com.hot.util.FilterOptions;

public class Filter {

    public List<BasicEntity> ambassadors;

    public List<BasicEntity> equipments;

    public List<BasicEntity> difficulties;

    public FilterType filterType;

    public boolean bookMark;

    public Date date;

    public BasicEntity groupOrSingular;

    /**
     * Returns false at the first active criterion: the bookmark flag, a date, any non-empty list,
     * a non-default group option or any filter type. Null and empty lists count as unset.
     */
    public boolean isEmpty() {
        if (bookMark)
            return false;
        if (date != null)
            return false;

        if (ambassadors != null)
            if (ambassadors.size() > 0)
                return false;
        if (equipments != null)
            if (equipments.size() > 0)
                return false;

        if (difficulties != null)
            if (difficulties.size() > 0)
                return false;

        // Selecting the first filter option counts as no selection.
        if (groupOrSingular != null && !Objects.equals(groupOrSingular.id, FilterOptions.getFilterOptions().get(0).id))
            return false;

        // Any non-null filterType counts as active, whatever its id or name.
        if (filterType != null)
            return false;
        return true;
    }
}
