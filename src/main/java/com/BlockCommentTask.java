/*
 * Sends the reader's hide or show request for one comment in doInBackground and hands the
 * resulting event to onPostExecute, which posts it.
 */
package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.BlockCommentResult;

/** Hides (or shows again) one comment for the reader, then posts BlockCommentResult. */
public class BlockCommentTask extends BackgroundTask<BlockCommentResult> {
    private final String token;
    private final String issuer;
    private final String articleId;
    private final String commentId;
    private final boolean block;

    public BlockCommentTask(String token, String issuer, String articleId, String commentId, boolean block) {
        this.token = token;
        this.issuer = issuer;
        this.articleId = articleId;
        this.commentId = commentId;
        this.block = block;
    }

    @Override
    protected BlockCommentResult doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        // The flag is sent as the text "true" or "false".
        form.put("block", String.valueOf(block));
        ApiClient.Result result = ApiClient.post("comments/" + ApiClient.enc(issuer) + "/" + ApiClient.enc(articleId)
                + "/" + ApiClient.enc(commentId) + "/block", form);
        // On failure the event reports the comment's state from before the request (the opposite
        // of block) and gives the status code as its error text; on success there is no error.
        return new BlockCommentResult(result.isOk(), articleId, commentId, result.isOk() ? block : !block,
                result.isOk() ? null : String.valueOf(result.code), null);
    }

    @Override
    protected void onPostExecute(BlockCommentResult event) {
        event.post();
    }
}
