/*
 * Builds a new list each call with three filter choices: All with id -1, Group with 1 and Solo
 * with 2, labelled through StringProvider.
 */
package lanrevan.com.hot.util;

import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.model.BasicEntity;
import lanrevan.com.hot.provider.StringProvider;

public class FilterOptions {

    public static List<BasicEntity> getFilterOptions() {

        List<BasicEntity> list = new LinkedList<>();
        list.add(new BasicEntity(-1, StringProvider.getFilterOptionAll()));
        list.add(new BasicEntity(1, StringProvider.getFilterOptionGroup()));
        list.add(new BasicEntity(2, StringProvider.getFilterOptionSolo()));

        return list;
    }
}
