/*
 * Receives the TagItem chosen when a tag is selected.
 */
package com;

import ru.belrolia.reader4.data.article.TagItem;

public interface TagSelectionListener {
   void selectTag(TagItem tag);
}
