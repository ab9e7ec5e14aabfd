package com.obmetec.yulequan.modules.movie.entities;

import java.util.HashMap;

/**
 * Carries a category and optional filter parameters between fragments over the event bus.
 */
public class MovieEvent {
    public String catId;
    public int index;
    public HashMap<String, String> params;
    public long timestamp;
}
