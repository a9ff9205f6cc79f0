/*
 * Keeps the id and name of a resource dropped by ResourceIndex.sync after the Resource itself has
 * left the index.
 */
package com.lanrevan.LanrevanUtils.resources;

public class ResourceRemoval {

    private Integer id;
    private String name;

    public ResourceRemoval(Integer id, String name) {
        this.id = id;
        this.name = name;
    }


    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
