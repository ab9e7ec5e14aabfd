package com.obmetec.yulequan.modules.movie.entities;

import java.util.HashMap;

/**
 * Carries a category and optional filter parameters, or a topic's id and comment count, between
 * fragments over the event bus.
 */
public class MovieEvent {
    public String catId;
    public int commentCount;
    public HashMap<String, String> params;
    public long topicId;
}
