/*
 * Response body that holds a shared meta and a list of recommendations.
 */
package ru.belrolia.reader4.relap.model;

import java.util.ArrayList;

public class RecommendationResponse extends BaseApiResponse {

    private static final long serialVersionUID = 7899843100411832775L;
    private Meta meta;
    private ArrayList<SimilarArticle> recs;

    public ArrayList<SimilarArticle> getRecs() {
        return recs;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Returns true only when meta is set and recs is non-empty. Every recommendation then gets the
     * same meta as its common meta, so a list of three holds one shared Meta reference.
     */
    public boolean prepareCommonMeta(){
        if(meta == null){
            return false;
        }
        if (recs == null){
            return false;
        }
        if (recs.isEmpty()) {
            return false;
        }
        for(SimilarArticle similarArticle : recs){
            similarArticle.setMeta(meta);
        }

        return true;
    }
}
