package lanrevan.com.hot.widget;

import f.a.c.x.c;

import java.util.List;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.model.FilterType;

/**
 * Lists of selectable filter values; any of them is null if never assigned.
 */
public class FilterOptions {
    @c("levels")
    public List<BasicEntity> levels;
    @c("gears")
    public List<BasicEntity> gears;
    @c("ambassadors")
    public List<BasicEntity> ambassadors;

    @c(value = "type")
    public List<FilterType> types;

}
