package com.dratador.harayanagkinhindi;

/**
 * One category of the content API, with its fields as the JSON gives them.
 */
public class Cat_Item {
    /**
     * Gson fills these fields from the JSON keys id, name and year, all as strings.
     */
    private String id;
    private String name;
    private String year;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }
}
