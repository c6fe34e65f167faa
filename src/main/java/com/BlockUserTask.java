/*
 * Sends the reader's block or unblock of a comment author in doInBackground and hands the
 * resulting event to onPostExecute, which posts it.
 */
package com;

import java.util.HashMap;
import java.util.Map;

import ru.belrolia.reader4.data.ApiClient;
import ru.belrolia.reader4.data.BackgroundTask;
import ru.belrolia.reader4.event.comments.BlockUserResult;

/** Blocks (or unblocks) a comment author for the reader, then posts BlockUserResult. */
public class BlockUserTask extends BackgroundTask<BlockUserResult> {
    private final String token;
    private final String issuer;
    private final String userId;
    private final boolean block;

    public BlockUserTask(String token, String issuer, String userId, boolean block) {
        this.token = token;
        this.issuer = issuer;
        this.userId = userId;
        this.block = block;
    }

    public BlockUserTask(String token, String issuer, String articleId, String userId, boolean block) {
        this(token, issuer, userId, block);
    }

    @Override
    protected BlockUserResult doInBackground(Object... params) {
        Map<String, String> form = new HashMap<>();
        form.put("userId", userId);
        form.put("block", String.valueOf(block));
        // The form carries only the user id and the flag, as "true" or "false".
        ApiClient.Result result = ApiClient.post("chat/block", form);
        // On failure the event reports the opposite of block, which is the state from before the
        // request.
        return new BlockUserResult(result.isOk(), userId, result.isOk() ? block : !block);
    }

    @Override
    protected void onPostExecute(BlockUserResult event) {
        event.post();
    }
}
