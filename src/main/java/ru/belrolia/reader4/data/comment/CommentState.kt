/*
 * Lists the sending, moderation and block states of a comment.
 */
package ru.belrolia.reader4.data.comment

enum class CommentState { SENDING, SEND_OK, SEND_ERROR, SEND_MODERATION, COMMENT_BLOCK_USER, COMMENT_BLOCK, COMMENT_COMPLAIN }
