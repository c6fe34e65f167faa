package ru.belrolia.reader5.data.aria

import java.io.Serializable

/**
 * The web-analytics page-view hit of an article or a tag's feed: the site, the visitor (_id, sent
 * as its CRC32), the page and the agent, and the article's meta fields (AriaModelExtention.getParams
 * encodes them).
 */
data class AriaModel(
    var idsite: String? = null,
    var _id: String? = null,
    var _idts: String? = null,
    var action_name: String? = null,
    var ltime: String? = null,
    var url: String? = null,
    var agent_family_: String? = null,
    var agent_version_: String? = null,
    var agent_major_: String? = null,
    var agent_minor_: String? = null,
    var agent_patch_: String? = null,
    var agent_device_family: String? = null,
    var agent_os_family_: String? = null,
    var agent_os_version_: String? = null,
    var agent_os_major_: String? = null,
    var agent_os_minor_: String? = null,
    var agent_os_patch_: String? = null,
    var meta_article_id_: String? = null,
    var meta_url_: String? = null,
    var meta_p_ts_: String? = null,
    var meta_title_: String? = null,
    var meta_rubric_: String? = null,
    var meta_keyw_: String? = null,
    var meta_tags_: String? = null,
    var meta_site_domain_: String? = null,
    var meta_author_: String? = null,
    var meta_page_type_: String? = null,
) : Serializable
