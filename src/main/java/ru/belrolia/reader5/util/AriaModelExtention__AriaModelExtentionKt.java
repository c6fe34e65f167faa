/*
 * Builds a URL query string from an AriaModel, URL-encoding each field as UTF-8 and appending it
 * as key=value, with ampersands between pairs. getParams fixes the order of keys, skips absent
 * optional fields, and replaces the _id field by a CRC32 checksum written in decimal. addParam and
 * encode are its helpers. The added flag returned by one addParam call decides whether the next
 * call writes a leading ampersand.
 */
package ru.belrolia.reader5.util;

import java.net.URLEncoder;
import java.util.zip.CRC32;

import kotlin.text.Charsets;

import ru.belrolia.reader5.data.aria.AriaModel;

final class AriaModelExtention__AriaModelExtentionKt {
    
    /**
     * Расширения, связанные с AriaModel.
     * Функция getParams кодирует поля модели AriaModel и возвращает их в виде единой строки параметров.
     * Функция encode применяет метод URLEncoder.encode к значению для кодирования к URL строке.
     * Функция crc32 вычисляет контрольную сумму CRC32 строки.
     */
    
    /**
     * Добавляет пару ключ=значение; при needAmpersand сначала добавляется "&".
     * Возвращает true, если пара была добавлена.
     */
    private static final boolean addParam(StringBuilder builder, String key, String value,
            boolean needAmpersand) {
        // The separator is written before the pair is checked, so it depends only on the previous
        // call's result.
        if (needAmpersand) {
            builder.append("&");
        }
        String encodedKey = encode(key);
        String encodedValue = encode(value);
        // A pair whose key or value encodes to an empty string is not written and returns false;
        // for example, key idsite with value 5 appends idsite=5 and returns true.
        if (encodedKey.length() > 0 && encodedValue.length() > 0) {
            builder.append(encodedKey);
            builder.append("=");
            builder.append(encodedValue);
            return true;
        }
        return false;
    }
    
    private static final String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            // Any encoding exception yields an empty string, which makes addParam drop the pair.
            return "";
        }
    }
    
    public static final long crc32(String value) {
        // Hashes the UTF-8 bytes, so the result is the unsigned 32-bit checksum held in a long,
        // between 0 and 4294967295.
        byte[] bytes = value.getBytes(Charsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return crc.getValue();
    }
    
    /**
     * Keys such as agent[os][family] are encoded too, so their brackets are sent percent-escaped.
     */
    public static final String getParams(AriaModel model) {
        StringBuilder builder = new StringBuilder();
        // The first pair gets no ampersand; every later call receives whether the previous pair
        // was written.
        boolean added = addParam(builder, "idsite", model.getIdsite(), false);
        // The _id is sent as the decimal text of the checksum from AriaModelExtention.crc32, not
        // as the raw identifier.
        added = addParam(builder, "_id", String.valueOf(AriaModelExtention.crc32(model.get_id())), added);
        added = addParam(builder, "_idts", model.get_idts(), added);
        added = addParam(builder, "action_name", model.getAction_name(), added);
        added = addParam(builder, "ltime", model.getLtime(), added);
        String url = model.getUrl();
        // Optional fields are added only when present; from meta[rubric] on, empty strings are
        // also skipped before encoding.
        if (url != null) {
            added = addParam(builder, "url", url, added);
        }
        added = addParam(builder, "agent[family]", model.getAgent_family_(), added);
        added = addParam(builder, "agent[version]", model.getAgent_version_(), added);
        added = addParam(builder, "agent[major]", model.getAgent_major_(), added);
        added = addParam(builder, "agent[minor]", model.getAgent_minor_(), added);
        added = addParam(builder, "agent[patch]", model.getAgent_patch_(), added);
        added = addParam(builder, "agent[device][family]", model.getAgent_device_family(), added);
        added = addParam(builder, "agent[os][family]", model.getAgent_os_family_(), added);
        added = addParam(builder, "agent[os][version]", model.getAgent_os_version_(), added);
        added = addParam(builder, "agent[os][major]", model.getAgent_os_major_(), added);
        added = addParam(builder, "agent[os][minor]", model.getAgent_os_minor_(), added);
        added = addParam(builder, "agent[os][patch]", model.getAgent_os_patch_(), added);
        String meta_article_id_ = model.getMeta_article_id_();
        if (meta_article_id_ != null) {
            added = addParam(builder, "meta[article_id]", meta_article_id_, added);
        }
        String meta_url_ = model.getMeta_url_();
        if (meta_url_ != null) {
            added = addParam(builder, "meta[url]", meta_url_, added);
        }
        String meta_p_ts_ = model.getMeta_p_ts_();
        if (meta_p_ts_ != null) {
            added = addParam(builder, "meta[p_ts]", meta_p_ts_, added);
        }
        String meta_title_ = model.getMeta_title_();
        if (meta_title_ != null) {
            added = addParam(builder, "meta[title]", meta_title_, added);
        }
        String meta_rubric_ = model.getMeta_rubric_();
        if (meta_rubric_ != null && meta_rubric_.length() > 0) {
            added = addParam(builder, "meta[rubric]", meta_rubric_, added);
        }
        String meta_keyw_ = model.getMeta_keyw_();
        if (meta_keyw_ != null && meta_keyw_.length() > 0) {
            added = addParam(builder, "meta[keyw]", meta_keyw_, added);
        }
        String meta_tags_ = model.getMeta_tags_();
        if (meta_tags_ != null && meta_tags_.length() > 0) {
            added = addParam(builder, "meta[tags]", meta_tags_, added);
        }
        String meta_site_domain_ = model.getMeta_site_domain_();
        if (meta_site_domain_ != null && meta_site_domain_.length() > 0) {
            added = addParam(builder, "meta[site_domain]", meta_site_domain_, added);
        }
        String meta_author_ = model.getMeta_author_();
        if (meta_author_ != null && meta_author_.length() > 0) {
            added = addParam(builder, "meta[author]", meta_author_, added);
        }
        String meta_page_type_ = model.getMeta_page_type_();
        if (meta_page_type_ != null && meta_page_type_.length() > 0) {
            // The result of the last call is not kept because no pair follows it.
            addParam(builder, "meta[pagetype]", meta_page_type_, added);
        }
        return builder.toString();
    }
}
