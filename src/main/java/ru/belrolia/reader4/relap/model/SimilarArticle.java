/*
 * Serializable recommendation entry with display fields and a type that marks it as ad or
 * recommendation. It records the parent article it was found for. It also holds two Meta
 * references: an entity meta read for ids, and a common meta shared across one response.
 */
package ru.belrolia.reader4.relap.model;

import java.io.Serializable;

public class SimilarArticle implements Serializable{

    private static final long serialVersionUID = -5865945045128347458L;
    private String description;
    private String thumbUrl;
    private String title;
    private String url;
    private String type;
    private String parentUrl;
    private String parentArticleId;

    private Meta commonMeta;
    /**
     * meta is never assigned in this class; only getArticleId and getRid read it.
     */
    private Meta meta;

    /**
     * Returns null when meta is absent, unlike getRid and getRgid, which fall back to an empty
     * string.
     */
    public String getArticleId() {
        return (meta == null) ? null : meta.getEntityId();
    }

    public Meta getCommonMeta() {
        return commonMeta;
    }

    /**
     * Two entries are equal only when all nine fields match, with null matching null. This
     * includes the parent fields that RelapCacheItem sets later, so equality can change after an
     * entry is placed in a list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimilarArticle that = (SimilarArticle) o;

        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (thumbUrl != null ? !thumbUrl.equals(that.thumbUrl) : that.thumbUrl != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (parentUrl != null ? !parentUrl.equals(that.parentUrl) : that.parentUrl != null)
            return false;
        if (parentArticleId != null ? !parentArticleId.equals(that.parentArticleId) : that.parentArticleId != null)
            return false;
        if (commonMeta != null ? !commonMeta.equals(that.commonMeta) : that.commonMeta != null)
            return false;
        return meta != null ? meta.equals(that.meta) : that.meta == null;

    }

    /**
     * Combines the same nine fields as equals, in the same order, with the usual 31 multiplier; a
     * null field adds 0, so equal entries hash alike.
     */
    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (thumbUrl != null ? thumbUrl.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (parentUrl != null ? parentUrl.hashCode() : 0);
        result = 31 * result + (parentArticleId != null ? parentArticleId.hashCode() : 0);
        result = 31 * result + (commonMeta != null ? commonMeta.hashCode() : 0);
        result = 31 * result + (meta != null ? meta.hashCode() : 0);
        return result;
    }

    public String getType() {
        return type;
    }

    public String getParentUrl() {
        return parentUrl;
    }

    public void setParentUrl(String parentUrl) {
        this.parentUrl = parentUrl;
    }

    public String getParentArticleId() {
        return parentArticleId;
    }

    public void setParentArticleId(String parentArticleId) {
        this.parentArticleId = parentArticleId;
    }


    /**
     * The check is case-insensitive, so "ADVERTISEMENT" also matches; a null type yields false
     * here and in isRecommended.
     */
    public boolean isAdvertisement() {
        return "advertisement".equalsIgnoreCase(getType());
    }

    public boolean isRecommended() {
        return "recommendation".equalsIgnoreCase(getType());
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSimilarUrl() {
        return url;
    }

    public String getImageUrl() {
        return thumbUrl;
    }

    public String getRid() {
        return (meta != null) ? meta.getRid() : "";
    }

    public String getRgid() {
        return (commonMeta != null) ? commonMeta.getRgid() : "";
    }

    /**
     * Stores the argument as commonMeta, not meta; getRgid reads it.
     * RecommendationResponse.prepareCommonMeta passes the same Meta to every entry of a response.
     */
    public void setMeta(Meta metaResponse) {
        this.commonMeta = metaResponse;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
