package org.litepal.crud;

import java.util.List;

/**
 * Plain stand-in for LitePal's ClusterQuery, which can't be had here: holds the conditions of
 * DataSupport.where(...) ("column = ?" followed by the bound values).
 */
public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, null);
    }
}
