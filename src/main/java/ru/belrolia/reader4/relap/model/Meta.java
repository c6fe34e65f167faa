/*
 * Holds a recommendation's three tracking ids and compares instances by those ids as a value.
 */
package ru.belrolia.reader4.relap.model;

import java.io.Serializable;
import java.util.Objects;

/** The tracking ids of a recommendation: the entity, the recommendation and its group. */
public class Meta implements Serializable {
    private String entity_id;
    private String rid;
    private String rgid;

    public String getEntityId() {
        return entity_id;
    }

    public String getRid() {
        return rid;
    }

    public String getRgid() {
        return rgid;
    }

    /**
     * Two Meta objects are equal when all three ids match, with null matching null. A subclass
     * instance can also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Meta)) {
            return false;
        }
        Meta other = (Meta) o;
        return Objects.equals(entity_id, other.entity_id) && Objects.equals(rid, other.rid) && Objects.equals(rgid, other.rgid);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(entity_id, rid, rgid);
    }
}
