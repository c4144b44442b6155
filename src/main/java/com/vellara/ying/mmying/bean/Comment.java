package com.vellara.ying.mmying.bean;

/**
 * Element type of CommentsResponse's doc list. No caller reads anything from it, so it has no
 * fields.
 */
public class Comment {
}
