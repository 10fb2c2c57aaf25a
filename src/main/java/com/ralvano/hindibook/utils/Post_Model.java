/*
 * Gson fills the three public fields from the JSON keys of the same names.
 */
package com.ralvano.hindibook.utils;

/**
 * A row as the API serves it: the text that the row shows, and the cat_id and post_id that
 * PostDetailsApi takes.
 */
public class Post_Model {
    public String cat_id;
    public String post_id;
    public String text;
}
