package com.lorneno.qipai.myInterface;

/**
 * 评论总数回调
 */
public interface CommentCountCallback {
    void getTotalCommentCount(int count);
}
